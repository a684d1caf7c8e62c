/*
 * The BacklogForms mappings bound in a form and unbound back to text.
 */
package backlog.commons.play.data

import java.time.ZonedDateTime

import backlog.commons.play.data.BacklogForms._
import backlog.domain.model.issue.{ StatusCondition, UserCondition }
import backlog.domain.model.project.{ CategoryId, ProjectId }
import backlog.domain.model.project.Status._
import backlog.domain.model.space.UserId
import backlog.support.Order
import org.junit.Assert._
import org.junit.Test
import play.api.data.Forms._
import play.api.data.{ Form, Mapping }

class BacklogFormsTest {

  /**
   * Every mapping is bound as the single field "f", and only the error messages are kept so tests
   * can compare keys.
   */
  def bind[A](mapping: Mapping[A], data: (String, String)*): Either[Seq[String], A] =
    Form(single("f" -> mapping)).bind(data.toMap).fold(form ⇒ Left(form.errors.map(_.message)), Right(_))

  /**
   * Filling the form and reading its data shows the text each value unbinds to.
   */
  def unbind[A](mapping: Mapping[A], value: A): Map[String, String] = Form(single("f" -> mapping)).fill(value).data

  @Test def bindsAndUnbindsValues(): Unit = {
    assertEquals(Right(ProjectId(12)), bind(projectIdValue, "f" -> "12"))
    assertEquals(Map("f" -> "12"), unbind(projectIdValue, ProjectId(12)))
    assertEquals(Left(Seq("error.number")), bind(projectIdValue, "f" -> "x"))
    // Empty text counts as missing, so it gives error.required rather than error.number.
    assertEquals(Left(Seq("error.required")), bind(projectIdValue, "f" -> ""))
    assertEquals(Left(Seq("error.required")), bind(statusValue))
    assertEquals(Right(Resolved), bind(statusValue, "f" -> "3"))
    assertEquals(Map("f" -> "3"), unbind(statusValue, Resolved))
    assertEquals(Left(Seq("error.invalid")), bind(statusValue, "f" -> "9"))
    assertEquals(Right(Order.Desc), bind(orderValue, "f" -> "desc"))
    assertEquals(Map("f" -> "asc"), unbind(orderValue, Order.Asc))
    assertEquals(Left(Seq("error.invalid")), bind(orderValue, "f" -> "up"))
    // Unbinding writes ISO zoned form; with an offset and no region id the text matches the input,
    // while a bare date lacks a time and gives error.date.
    val date = ZonedDateTime.parse("2026-12-18T10:15:30+09:00")
    assertEquals(Right(date), bind(zonedDateTime, "f" -> "2026-12-18T10:15:30+09:00"))
    assertEquals(Map("f" -> "2026-12-18T10:15:30+09:00"), unbind(zonedDateTime, date))
    assertEquals(Left(Seq("error.date")), bind(zonedDateTime, "f" -> "2026-12-18"))
  }

  @Test def bindsConditionsFromOneField(): Unit = {
    // The whole condition comes from one field of comma-separated ids, and a single bad element,
    // "9" or "x", rejects all of it.
    assertEquals(Right(StatusCondition(List(Open, Resolved))), bind(statusCondition, "f" -> "1,3"))
    assertEquals(Map("f" -> "1,3"), unbind(statusCondition, StatusCondition(List(Open, Resolved))))
    assertEquals(Left(Seq("error.invalid")), bind(statusCondition, "f" -> "1,9"))
    assertEquals(Left(Seq("error.invalid")), bind(userCondition, "f" -> "5,x"))
  }

  @Test def keepsNotSentApartFromSentEmpty(): Unit = {
    // Three outcomes are told apart: field absent gives None, sent empty gives Some(None), sent
    // with a value gives Some(Some(value)).
    val status = patch(optional(statusValue))
    assertEquals(Right(None), bind(status))
    assertEquals(Right(Some(None)), bind(status, "f" -> ""))
    assertEquals(Right(Some(Some(Resolved))), bind(status, "f" -> "3"))
    assertEquals(Left(Seq("error.invalid")), bind(status, "f" -> "9"))
    assertEquals(Map("f" -> "3"), unbind(status, Some(Some(Resolved))))
    val summary = patchText(text)
    // Only "g" is sent, so "f" counts as absent even though the data is not empty.
    assertEquals(Right(None), bind(summary, "g" -> "x"))
    assertEquals(Right(Some("")), bind(summary, "f" -> ""))
    val categories = patchList(list(categoryIdValue))
    assertEquals(Right(None), bind(categories))
    assertEquals(Right(Some(Nil)), bind(categories, "f" -> ""))
    // List elements arrive as indexed keys; a key starting with "f[" is enough for the field to
    // count as sent, and a bare empty "f" gives Some(Nil).
    assertEquals(Right(Some(List(CategoryId(1), CategoryId(2)))), bind(categories, "f[0]" -> "1", "f[1]" -> "2"))
    assertEquals(Left(Seq("error.number")), bind(categories, "f[0]" -> "x"))
  }
}
