/*
 * Adds an X-Backlog-Project header holding a project's id to a Play Result, via an implicit
 * wrapper.
 */
package backlog.commons.play

import scala.language.implicitConversions
import play.api.mvc.Result
import backlog.domain.model.project.Project

class ProjectAccessLogging(result: Result) {

  def withXBacklogProjectHeader(project: Project): Result = {
    result.withHeaders(ProjectAccessLogging.xBacklogProject -> project.id.toString())
  }

}

object ProjectAccessLogging {

  var xBacklogProject: String = "X-Backlog-Project"

  /**
   * Importing this lets withXBacklogProjectHeader be called directly on any Result.
   */
  implicit def result2LoggingProjectAccessLogging(result: Result): ProjectAccessLogging = new ProjectAccessLogging(result)

}
