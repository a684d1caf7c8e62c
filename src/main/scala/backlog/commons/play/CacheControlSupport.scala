/*
 * Adds conditional-GET handling to Play controllers: the overloads reduce a ZonedDateTime to epoch
 * millis and default max-age to 0, then one method answers 304 or sends the result with
 * Last-Modified and Cache-Control headers.
 */
package backlog.commons.play

import java.time.ZonedDateTime

import org.joda.time.DateTime
import play.api.mvc.{ Controller, Request, ResponseHeader, Result }

import scala.util.control.Exception._

trait CacheControlSupport {
  self: Controller ⇒

  def sendWithLastModified(lastModified: ZonedDateTime, maxAge: Int)(result: ⇒ Result)(implicit request: Request[_]): Result =
    sendWithLastModified(lastModified.toInstant.toEpochMilli, maxAge)(result)

  def sendWithLastModified(lastModified: ZonedDateTime)(result: ⇒ Result)(implicit request: Request[_]): Result =
    sendWithLastModified(lastModified.toInstant.toEpochMilli, 0)(result)

  def sendWithLastModified(lastModified: Long)(result: ⇒ Result)(implicit request: Request[_]): Result =
    sendWithLastModified(lastModified, 0)(result)

  def sendWithLastModified(lastModified: Long, maxAge: Int)(result: ⇒ Result)(implicit request: Request[_]): Result = {
    // truncate to whole seconds
    val fileLastModified: Long = (lastModified / 1000) * 1000
    getLastModified(request) match {
      // HTTP dates carry whole seconds, so 1500 ms becomes 1000, and a header for that second
      // gives 1000 >= 1000 and a 304 without evaluating the by-name result.
      case Some(modifiedSince) if modifiedSince.getMillis >= fileLastModified ⇒ NotModified
      case _ ⇒
        result.withDateHeaders(LAST_MODIFIED -> new DateTime(fileLastModified))
          .withHeaders(CACHE_CONTROL -> s"max-age=${maxAge}")
    }
  }

  def getLastModified(request: Request[_]): Option[DateTime] =
    // A request without the header, or with a date that does not parse, yields None, so the full result is sent.
    request.headers.get(IF_MODIFIED_SINCE).flatMap(date ⇒ allCatch.opt(ResponseHeader.httpDateFormat.parseDateTime(date)))

}
