/*
 * A project, the ids of what belongs to it, and the priorities, statuses and resolutions of its
 * issues, each with a numeric id.
 */
package backlog.domain.model.project

/**
 * The toString overrides here are what the id formatters unbind with, so ProjectId(12) becomes
 * "12" rather than "ProjectId(12)".
 */
case class ProjectId(value: Long) { override def toString = value.toString }
case class IssueTypeId(value: Long) { override def toString = value.toString }
case class CategoryId(value: Long) { override def toString = value.toString }
case class VersionId(value: Long) { override def toString = value.toString }

case class Project(id: ProjectId)

/**
 * Ids start at 2, so "1" binds no priority and gives error.invalid, while "3" binds Normal.
 */
sealed abstract class Priority(val id: Int)

object Priority {
  case object High extends Priority(2)
  case object Normal extends Priority(3)
  case object Low extends Priority(4)
  val values: Seq[Priority] = Seq(High, Normal, Low)
}

sealed abstract class Status(val id: Int)

object Status {
  case object Open extends Status(1)
  case object InProgress extends Status(2)
  case object Resolved extends Status(3)
  case object Closed extends Status(4)
  val values: Seq[Status] = Seq(Open, InProgress, Resolved, Closed)
}

/**
 * Fixed has id 0; binding compares plain text, so "0" matches it like any other id.
 */
sealed abstract class Resolution(val id: Int)

object Resolution {
  case object Fixed extends Resolution(0)
  case object WontFix extends Resolution(1)
  case object Invalid extends Resolution(2)
  case object Duplicate extends Resolution(3)
  case object CannotReproduce extends Resolution(4)
  /**
   * The formatter returns the first entry whose id matches, so the order of this list matters only
   * if two ids were equal.
   */
  val values: Seq[Resolution] = Seq(Fixed, WontFix, Invalid, Duplicate, CannotReproduce)
}
