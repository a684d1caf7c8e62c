/*
 * Adapts Play's Environment and Configuration to BacklogConfiguration: run-mode flags and resource
 * lookups come from the Environment, and typed settings are read through ConfigurationSourceInPlay
 * as Options.
 */
package backlog.commons.play

import backlog.domain.model.config.{ ConfigurationSource, BacklogConfiguration }
import play.api.{ Mode, Configuration, Environment }

import scala.util.control.Exception._

class BacklogConfigurationInPlay(environment: Environment, playConfiguration: Configuration)
    extends BacklogConfiguration(new ConfigurationSourceInPlay(playConfiguration)) {

  override val isProd: Boolean = environment.mode == Mode.Prod

  override val isTest: Boolean = environment.mode == Mode.Test

  override def resource(name: String) = environment.resource(name)

  /**
   * The list is read once at construction, and the source is closed even if reading throws; if the
   * resource is absent the list is empty.
   */
  override val defaultIconNames: List[String] = {
    resource("usable-default-icon-list").map { url ⇒
      val s = scala.io.Source.fromURL(url)
      try {
        s.getLines().toList
      } finally {
        s.close()
      }
    } getOrElse Nil
  }
}

class ConfigurationSourceInPlay(playConfiguration: Configuration) extends ConfigurationSource {
  /**
   * allCatch.opt turns an exception from the typed getter, such as a wrongly typed value, into
   * None, and flatten merges that with the getter's own Option.
   */
  override def getOptString(path: String)    = allCatch.opt(playConfiguration.getString(path)).flatten
  override def getOptInt(path: String)       = allCatch.opt(playConfiguration.getInt(path)).flatten
  override def getOptBoolean(path: String)   = allCatch.opt(playConfiguration.getBoolean(path)).flatten
  override def getOptDouble(path: String)    = allCatch.opt(playConfiguration.getDouble(path)).flatten
  override def getOptLong(path: String)      = allCatch.opt(playConfiguration.getLong(path)).flatten
  override def getOptIntSeq(path: String)    = allCatch.opt(playConfiguration.getIntSeq(path).map(_.map(x ⇒ x: Int))).flatten
}
