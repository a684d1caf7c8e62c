/*
 * The settings of an application: run-mode flags, resources, default icon names, and typed optional
 * values read from a ConfigurationSource.
 */
package backlog.domain.model.config

import java.net.URL

trait ConfigurationSource {
  def getOptString(path: String): Option[String]
  def getOptInt(path: String): Option[Int]
  def getOptBoolean(path: String): Option[Boolean]
  def getOptDouble(path: String): Option[Double]
  def getOptLong(path: String): Option[Long]
  def getOptIntSeq(path: String): Option[Seq[Int]]
}

abstract class BacklogConfiguration(val source: ConfigurationSource) {
  def isProd: Boolean
  def isTest: Boolean
  def resource(name: String): Option[URL]
  def defaultIconNames: List[String]
}
