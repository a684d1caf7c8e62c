/*
 * The kinds of activity, each with a numeric id.
 */
package backlog.domain.model.activity

/**
 * Each id is what activityTypeFormat compares the request text against, so "3" binds
 * IssueCommented and anything outside 1 to 12 gives error.invalid.
 */
sealed abstract class ActivityType(val id: Int)

object ActivityType {
  case object IssueCreated extends ActivityType(1)
  case object IssueUpdated extends ActivityType(2)
  case object IssueCommented extends ActivityType(3)
  case object IssueDeleted extends ActivityType(4)
  case object FileAdded extends ActivityType(5)
  case object FileUpdated extends ActivityType(6)
  case object FileDeleted extends ActivityType(7)
  case object ProjectUserAdded extends ActivityType(8)
  case object ProjectUserDeleted extends ActivityType(9)
  case object PullRequestAdded extends ActivityType(10)
  case object PullRequestUpdated extends ActivityType(11)
  case object PullRequestCommented extends ActivityType(12)
  /**
   * This list is the only one the formatter searches when binding, so a case object left out of it
   * can still be unbound to its id but could never be bound from text.
   */
  val values: Seq[ActivityType] = Seq(IssueCreated, IssueUpdated, IssueCommented, IssueDeleted, FileAdded, FileUpdated,
    FileDeleted, ProjectUserAdded, ProjectUserDeleted, PullRequestAdded, PullRequestUpdated, PullRequestCommented)
}
