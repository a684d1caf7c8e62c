/*
 * Turns the field formatters in BacklogFormat into Play form Mappings, so forms can declare fields
 * of domain types such as ids, enums, dates and search conditions. Each mapping hands both binding
 * of request text and unbinding back to strings to its formatter, so parsing rules and error
 * messages live there. The patch helpers take an existing mapping and add an outer Option around
 * what it produces.
 */
package backlog.commons.play.data

import play.api.data.Forms
import backlog.domain.model.temp.TemporaryAttachmentId
import java.time.ZonedDateTime
import backlog.support.Order
import backlog.domain.model.space.Role
import backlog.domain.model.project.ProjectId
import backlog.domain.model.issue.IssueId
import backlog.domain.model.project.Priority
import backlog.domain.model.project.IssueTypeId
import backlog.domain.model.project.Status
import backlog.domain.model.project.Resolution
import backlog.domain.model.project.CategoryId
import backlog.domain.model.project.VersionId
import backlog.domain.model.space.UserId
import backlog.domain.model.sharedfile.SharedFileId
import backlog.domain.model.activity.ActivityType
import backlog.domain.model.customfield.definition.CustomFieldType
import backlog.domain.model.pullrequest.PullRequestStatus
import backlog.domain.model.issue.IssueTypeCondition
import backlog.domain.model.issue.CategoryCondition
import backlog.domain.model.issue.VersionCondition
import backlog.domain.model.issue.StatusCondition
import backlog.domain.model.issue.PriorityCondition
import backlog.domain.model.issue.UserCondition
import backlog.domain.model.issue.ResolutionCondition
import play.api.data.Mapping
import backlog.domain.model.oatuth2.OAuth2ClientDescriptionId
import backlog.domain.model.oatuth2.OAuth2ClientType

/**
 * Every member is a val, so each Mapping is built once, when the object is first used, and shared
 * by all forms. Forms.of adds no constraints, so any checks beyond parsing must be added with
 * verifying where the mapping is used.
 */
object BacklogForms {
  /**
   * Which text layouts and zones are accepted is decided entirely by
   * BacklogFormat.zonedDateTimeFormat.
   */
  val zonedDateTime: Mapping[ZonedDateTime] = Forms.of[ZonedDateTime](BacklogFormat.zonedDateTimeFormat)
  val orderValue: Mapping[Order] = Forms.of[Order](BacklogFormat.orderFormat)
  val roleValue: Mapping[Role] = Forms.of[Role](BacklogFormat.roleFormat)
  val projectIdValue: Mapping[ProjectId] = Forms.of[ProjectId](BacklogFormat.projectIdFormat)
  val issueIdValue: Mapping[IssueId] = Forms.of[IssueId](BacklogFormat.issueIdFormat)
  val priorityValue: Mapping[Priority] = Forms.of[Priority](BacklogFormat.priorityFormat)
  val issueTypeIdValue: Mapping[IssueTypeId] = Forms.of[IssueTypeId](BacklogFormat.issueTypeIdFormat)
  val statusValue: Mapping[Status] = Forms.of[Status](BacklogFormat.statusFormat)
  val resolutionValue: Mapping[Resolution] = Forms.of[Resolution](BacklogFormat.resolutionFormat)
  val categoryIdValue: Mapping[CategoryId] = Forms.of[CategoryId](BacklogFormat.categoryIdFormat)
  val versionIdValue: Mapping[VersionId] = Forms.of[VersionId](BacklogFormat.versionIdFormat)
  val userIdValue: Mapping[UserId] = Forms.of[UserId](BacklogFormat.userIdFormat)
  val temporaryAttachmentIdValue: Mapping[TemporaryAttachmentId] = Forms.of[TemporaryAttachmentId](BacklogFormat.temporaryAttachmentIdFormat)
  val sharedFileIdValue: Mapping[SharedFileId] = Forms.of[SharedFileId](BacklogFormat.sharedFileIdFormat)
  val activityTypeValue: Mapping[ActivityType] = Forms.of[ActivityType](BacklogFormat.activityTypeFormat)
  val customFieldTypeValue: Mapping[CustomFieldType] = Forms.of[CustomFieldType](BacklogFormat.customFieldTypeFormat)
  val pullRequestStatusValue: Mapping[PullRequestStatus] = Forms.of[PullRequestStatus](BacklogFormat.pullRequestStatusFormat)
  val oauth2ClientDescriptionIdValue: Mapping[OAuth2ClientDescriptionId] = Forms.of[OAuth2ClientDescriptionId](BacklogFormat.oauth2ClientDescriptionIdFormat)
  val oauth2ClientTypeValue: Mapping[OAuth2ClientType] = Forms.of[OAuth2ClientType](BacklogFormat.oauth2ClientTypeFormat)

  /**
   * The condition mappings bind a whole search condition from one field, in the same way; how its
   * parts are read is up to each formatter.
   */
  val issueTypeCondition: Mapping[IssueTypeCondition] = Forms.of[IssueTypeCondition](BacklogFormat.issueTypeConditionFormat)
  val categoryCondition: Mapping[CategoryCondition] = Forms.of[CategoryCondition](BacklogFormat.categoryConditionFormat)
  val versionCondition: Mapping[VersionCondition] = Forms.of[VersionCondition](BacklogFormat.versionConditionFormat)
  val statusCondition: Mapping[StatusCondition] = Forms.of[StatusCondition](BacklogFormat.statusConditionFormat)
  val priorityCondition: Mapping[PriorityCondition] = Forms.of[PriorityCondition](BacklogFormat.priorityConditionFormat)
  val userCondition: Mapping[UserCondition] = Forms.of[UserCondition](BacklogFormat.userConditionFormat)
  val resolutionCondition: Mapping[ResolutionCondition] = Forms.of[ResolutionCondition](BacklogFormat.resolutionConditionFormat)

  /**
   * The inner mapping already yields Option[A], so the result type can keep three cases apart:
   * None, Some(None) and Some(Some(a)). BacklogFormat.patchFormat is given the inner mapping and
   * decides which input leads to which case.
   */
  def patch[A](mapping: Mapping[Option[A]]): Mapping[Option[Option[A]]] = Forms.of[Option[Option[A]]](BacklogFormat.patchFormat(mapping))
  /**
   * The inner mapping yields a plain String, so only two cases remain: None or Some(text).
   */
  def patchText[A](mapping: Mapping[String]): Mapping[Option[String]] = Forms.of[Option[String]](BacklogFormat.patchFormatText(mapping))
  /**
   * The outer Option lets a None result differ from Some of an empty list, while the inner mapping
   * binds the elements.
   */
  def patchList[A](mapping: Mapping[List[A]]): Mapping[Option[List[A]]] = Forms.of[Option[List[A]]](BacklogFormat.patchFormatList(mapping))
}
