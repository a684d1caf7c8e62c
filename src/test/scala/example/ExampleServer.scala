/*
 * An example of a Play application whose controller uses the library: a server on port 9000 with a
 * route for each job. Compiled with the tests, not shipped in the library.
 */
package example

import java.io.File

import backlog.commons.play.ProjectAccessLogging._
import backlog.commons.play.data.BacklogForms._
import backlog.commons.play.{ BacklogConfigurationInPlay, CacheControlSupport, FileTransfer, RequestSupport }
import backlog.domain.model.project.{ Project, ProjectId }
import com.typesafe.config.ConfigFactory
import play.api.data.Form
import play.api.data.Forms._
import play.api.libs.iteratee.Enumerator
import play.api.mvc.{ Action, Controller, Result }
import play.api.routing.sird._
import play.api.{ Configuration, Environment, Mode }
import play.core.server.{ NettyServer, ServerConfig }

/**
 * The object is both the controller, through the two traits, and the program's entry point.
 */
object ExampleServer extends Controller with FileTransfer with CacheControlSupport {

  /**
   * Settings come from the application config found by ConfigFactory.load, in Dev mode.
   */
  val configuration = new BacklogConfigurationInPlay(Environment.simple(mode = Mode.Dev), Configuration(ConfigFactory.load()))
  val source = configuration.source

  /**
   * Conditions take comma-separated ids in one field and, being optional, give None when absent,
   * while projectId and order must be present.
   */
  val searchForm = Form(tuple("projectId" -> projectIdValue, "statusId" -> optional(statusCondition),
    "priorityId" -> optional(priorityCondition), "assigneeId" -> optional(userCondition),
    "createdSince" -> optional(zonedDateTime), "order" -> orderValue))

  /**
   * Each field binds to None when not sent, so a client can send only the fields it changes.
   */
  val patchForm = Form(tuple("statusId" -> patch(optional(statusValue)), "summary" -> patchText(text),
    "categoryId" -> patchList(list(categoryIdValue))))

  /**
   * Failures answer 400 with one "key: message" line per error; success answers 200 with the bound
   * tuple.
   */
  def answer(form: Form[_]): Result =
    form.fold(f ⇒ BadRequest(f.errors.map(e ⇒ s"${e.key}: ${e.message}\n").mkString), value ⇒ Ok(s"$value\n"))

  def main(args: Array[String]): Unit = NettyServer.fromRouter(ServerConfig(port = Some(9000), mode = Mode.Dev)) {
    case GET(p"/files/$name") ⇒ Action { implicit request ⇒
      // The folder comes from example.files, falling back to the working directory.
      val folder = new File(source.getOptString("example.files").getOrElse("."))
      val file = new File(folder, name)
      // A name whose parent is not exactly that folder, or that is not a regular file, gets 404.
      if (file.getParentFile != folder || !file.isFile) NotFound
      else sendWithLastModified(file.lastModified, source.getOptInt("example.maxAge").getOrElse(0))(sendFile(file))
    }
    case GET(p"/bytes/$name" ? q"text=$text") ⇒ Action(sendFileByteArray(name, text.getBytes("UTF-8")))
    case GET(p"/stream/$name" ? q"text=$text") ⇒ Action(sendFileEnumerator(name, Enumerator(text.getBytes("UTF-8"))))
    // The long extractor means a non-numeric id does not match this route at all.
    case GET(p"/projects/${ long(id) }") ⇒ Action(Ok.withXBacklogProjectHeader(Project(ProjectId(id))))
    case GET(p"/ips") ⇒ Action(request ⇒ Ok(RequestSupport.remoteIps(request).map(_.getHostAddress + "\n").mkString))
    // The same path is read through every getter, showing which types it can be read as, with None
    // for the rest.
    case GET(p"/settings/$path") ⇒ Action(Ok(Seq("isProd" -> configuration.isProd, "isTest" -> configuration.isTest,
      "defaultIconNames" -> configuration.defaultIconNames, "getOptString" -> source.getOptString(path),
      "getOptInt" -> source.getOptInt(path), "getOptBoolean" -> source.getOptBoolean(path),
      "getOptDouble" -> source.getOptDouble(path), "getOptLong" -> source.getOptLong(path),
      "getOptIntSeq" -> source.getOptIntSeq(path)).map { case (k, v) ⇒ s"$k: $v\n" }.mkString))
    case POST(p"/issues") ⇒ Action(implicit request ⇒ answer(searchForm.bindFromRequest))
    // The id in the path is not used; only the form fields are bound.
    case POST(p"/issues/$id") ⇒ Action(implicit request ⇒ answer(patchForm.bindFromRequest))
  }
}
