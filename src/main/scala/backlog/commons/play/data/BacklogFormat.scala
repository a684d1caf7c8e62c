/*
 * The Formatters behind the mappings of BacklogForms: how request text binds to ids, enumerations,
 * dates, search conditions and patch fields, which errors it gives, and how values unbind to text.
 */
package backlog.commons.play.data

import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

import backlog.domain.model.activity.ActivityType
import backlog.domain.model.customfield.definition.CustomFieldType
import backlog.domain.model.issue._
import backlog.domain.model.oatuth2.{ OAuth2ClientDescriptionId, OAuth2ClientType }
import backlog.domain.model.project._
import backlog.domain.model.pullrequest.PullRequestStatus
import backlog.domain.model.sharedfile.SharedFileId
import backlog.domain.model.space.{ Role, UserId }
import backlog.domain.model.temp.TemporaryAttachmentId
import backlog.support.Order
import play.api.data.{ FormError, Mapping }
import play.api.data.format.Formatter

import scala.util.control.Exception._

object BacklogFormat {

  /**
   * The shape every formatter shares: a missing or empty field is required, text that parse
   * rejects gives the error, and show writes a value back.
   */
  private def format[A](error: String, parse: String ⇒ Option[A], show: A ⇒ String): Formatter[A] = new Formatter[A] {
    override def bind(key: String, data: Map[String, String]): Either[Seq[FormError], A] =
      data.get(key).filter(_.nonEmpty) match {
        case None       ⇒ Left(Seq(FormError(key, "error.required")))
        case Some(text) ⇒ parse(text).toRight(Seq(FormError(key, error)))
      }
    override def unbind(key: String, value: A): Map[String, String] = Map(key -> show(value))
  }

  private def id[A](make: Long ⇒ A): Formatter[A] =
    format[A]("error.number", text ⇒ allCatch.opt(make(text.toLong)), _.toString)

  private def enumeration[A](values: Seq[A])(key: A ⇒ Any): Formatter[A] =
    format[A]("error.invalid", text ⇒ values.find(key(_).toString == text), key(_).toString)

  /**
   * The elements are separated by commas, each read by the element's formatter; one bad element
   * makes the whole field invalid.
   */
  private def condition[A, C](element: Formatter[A])(make: List[A] ⇒ C)(values: C ⇒ List[A]): Formatter[C] =
    format[C]("error.invalid", { text ⇒
      val elements = text.split(",").toList.map(part ⇒ element.bind("", Map("" -> part)).right.toOption)
      if (elements.contains(None)) None else Some(make(elements.flatten))
    }, values(_).flatMap(element.unbind("", _).values).mkString(","))

  val zonedDateTimeFormat: Formatter[ZonedDateTime] =
    format[ZonedDateTime]("error.date", text ⇒ allCatch.opt(ZonedDateTime.parse(text)), DateTimeFormatter.ISO_ZONED_DATE_TIME.format)
  val orderFormat: Formatter[Order] = enumeration(Order.values)(_.name)
  val roleFormat: Formatter[Role] = enumeration(Role.values)(_.id)
  val projectIdFormat: Formatter[ProjectId] = id(ProjectId)
  val issueIdFormat: Formatter[IssueId] = id(IssueId)
  val priorityFormat: Formatter[Priority] = enumeration(Priority.values)(_.id)
  val issueTypeIdFormat: Formatter[IssueTypeId] = id(IssueTypeId)
  val statusFormat: Formatter[Status] = enumeration(Status.values)(_.id)
  val resolutionFormat: Formatter[Resolution] = enumeration(Resolution.values)(_.id)
  val categoryIdFormat: Formatter[CategoryId] = id(CategoryId)
  val versionIdFormat: Formatter[VersionId] = id(VersionId)
  val userIdFormat: Formatter[UserId] = id(UserId)
  val temporaryAttachmentIdFormat: Formatter[TemporaryAttachmentId] = id(TemporaryAttachmentId)
  val sharedFileIdFormat: Formatter[SharedFileId] = id(SharedFileId)
  val activityTypeFormat: Formatter[ActivityType] = enumeration(ActivityType.values)(_.id)
  val customFieldTypeFormat: Formatter[CustomFieldType] = enumeration(CustomFieldType.values)(_.id)
  val pullRequestStatusFormat: Formatter[PullRequestStatus] = enumeration(PullRequestStatus.values)(_.id)
  val oauth2ClientDescriptionIdFormat: Formatter[OAuth2ClientDescriptionId] = id(OAuth2ClientDescriptionId)
  val oauth2ClientTypeFormat: Formatter[OAuth2ClientType] = enumeration(OAuth2ClientType.values)(_.id)

  val issueTypeConditionFormat: Formatter[IssueTypeCondition] = condition(issueTypeIdFormat)(IssueTypeCondition)(_.values)
  val categoryConditionFormat: Formatter[CategoryCondition] = condition(categoryIdFormat)(CategoryCondition)(_.values)
  val versionConditionFormat: Formatter[VersionCondition] = condition(versionIdFormat)(VersionCondition)(_.values)
  val statusConditionFormat: Formatter[StatusCondition] = condition(statusFormat)(StatusCondition)(_.values)
  val priorityConditionFormat: Formatter[PriorityCondition] = condition(priorityFormat)(PriorityCondition)(_.values)
  val userConditionFormat: Formatter[UserCondition] = condition(userIdFormat)(UserCondition)(_.values)
  val resolutionConditionFormat: Formatter[ResolutionCondition] = condition(resolutionFormat)(ResolutionCondition)(_.values)

  /**
   * A field that was not sent, with no key equal to it or below it, gives None; one that was sent
   * gives Some of what the inner mapping binds, and the inner mapping's errors pass through.
   */
  def patchFormat[A](mapping: Mapping[A]): Formatter[Option[A]] = new Formatter[Option[A]] {
    override def bind(key: String, data: Map[String, String]): Either[Seq[FormError], Option[A]] =
      if (data.keys.exists(k ⇒ k == key || k.startsWith(key + ".") || k.startsWith(key + "[")))
        mapping.withPrefix(key).bind(data).right.map(Some(_))
      else Right(None)
    override def unbind(key: String, value: Option[A]): Map[String, String] =
      value.map(mapping.withPrefix(key).unbind).getOrElse(Map.empty)
  }

  def patchFormatText(mapping: Mapping[String]): Formatter[Option[String]] = patchFormat(mapping)

  def patchFormatList[A](mapping: Mapping[List[A]]): Formatter[Option[List[A]]] = patchFormat(mapping)
}
