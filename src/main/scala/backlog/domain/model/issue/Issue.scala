/*
 * An issue's id, and the search conditions on issues, each holding the chosen values of its kind.
 */
package backlog.domain.model.issue

import backlog.domain.model.project.{ CategoryId, IssueTypeId, Priority, Resolution, Status, VersionId }
import backlog.domain.model.space.UserId

case class IssueId(value: Long) { override def toString = value.toString }

case class IssueTypeCondition(values: List[IssueTypeId])
case class CategoryCondition(values: List[CategoryId])
case class VersionCondition(values: List[VersionId])
case class StatusCondition(values: List[Status])
case class PriorityCondition(values: List[Priority])
case class UserCondition(values: List[UserId])
case class ResolutionCondition(values: List[Resolution])
