/*
 * The statuses of a pull request, each with a numeric id.
 */
package backlog.domain.model.pullrequest

sealed abstract class PullRequestStatus(val id: Int)

object PullRequestStatus {
  case object Open extends PullRequestStatus(1)
  case object Closed extends PullRequestStatus(2)
  case object Merged extends PullRequestStatus(3)
  val values: Seq[PullRequestStatus] = Seq(Open, Closed, Merged)
}
