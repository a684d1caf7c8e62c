/*
 * Conditional GET, downloads, the project header and remote addresses, on results of a controller.
 */
package backlog.commons.play

import java.io.File
import java.nio.file.Files

import akka.actor.ActorSystem
import akka.stream.ActorMaterializer
import backlog.domain.model.project.{ Project, ProjectId }
import org.junit.Assert._
import org.junit.Test
import play.api.libs.iteratee.Enumerator
import play.api.mvc.{ Controller, ResponseHeader, Result }
import play.api.test.FakeRequest
import play.api.test.Helpers._

import scala.concurrent.Future

/**
 * Mixing both traits into one object lets the test import their methods and call them directly.
 */
object TestController extends Controller with FileTransfer with CacheControlSupport

class ControllerSupportTest {
  import TestController._

  /**
   * contentAsString needs a materializer to read the result bodies.
   */
  implicit val materializer = ActorMaterializer()(ActorSystem())

  def body(result: Result): String = contentAsString(Future.successful(result))

  @Test def answersNotModifiedFromTheWholeSecond(): Unit = {
    // HTTP dates keep whole seconds only: a last-modified time 1000000001500 truncates to the
    // header's 1000000001000, so the answer is 304 and the body, passed by name, is never
    // evaluated; 1000000002000 is newer and is sent.
    implicit val request = FakeRequest().withHeaders(IF_MODIFIED_SINCE -> ResponseHeader.httpDateFormat.print(1000000001000L))
    assertEquals(NOT_MODIFIED, sendWithLastModified(1000000001500L, 60)(sys.error("evaluated")).header.status)
    val result = sendWithLastModified(1000000002000L, 60)(Ok("new"))
    assertEquals("new", body(result))
    assertEquals(Some(ResponseHeader.httpDateFormat.print(1000000002000L)), result.header.headers.get(LAST_MODIFIED))
    assertEquals(Some("max-age=60"), result.header.headers.get(CACHE_CONTROL))
    // With no If-Modified-Since header the body is always sent; this call leaves out the max-age
    // and passes the request explicitly.
    assertEquals(OK, sendWithLastModified(1000000001000L)(Ok)(FakeRequest()).header.status)
  }

  @Test def sendsFileWithItsTypeLengthAndName(): Unit = {
    val file = new File(Files.createTempDirectory("transfer").toFile, "My Report.PDF")
    Files.write(file.toPath, "content".getBytes("UTF-8"))
    val result = sendFile(file)
    assertEquals(OK, result.header.status)
    assertEquals("content", body(result))
    assertEquals(Some(7L), result.body.contentLength)
    assertEquals(Some("application/pdf"), result.header.headers.get(CONTENT_TYPE))
    // The upper case PDF extension still maps to application/pdf, and the name is percent-encoded
    // in UTF-8 in the filename* form, with the space becoming %20.
    assertEquals(Some("attachment; filename*=UTF-8''My%20Report.PDF"), result.header.headers.get(CONTENT_DISPOSITION))
  }

  @Test def sendsBytesAndEnumerators(): Unit = {
    val bytes = sendFileByteArray("日報.txt", "abc".getBytes("UTF-8"), "inline")
    assertEquals("abc", body(bytes))
    assertEquals(Some("3"), bytes.header.headers.get(CONTENT_LENGTH))
    assertEquals(Some("text/plain"), bytes.header.headers.get(CONTENT_TYPE))
    // Each byte of the UTF-8 name is percent-encoded, and the third argument sets the disposition
    // type in place of attachment.
    assertEquals(Some("inline; filename*=UTF-8''%E6%97%A5%E5%A0%B1.txt"), bytes.header.headers.get(CONTENT_DISPOSITION))
    val streamed = sendFileEnumerator("data.unknown", Enumerator("ab".getBytes("UTF-8"), "c".getBytes("UTF-8")))
    assertEquals("abc", body(streamed))
    // A stream has no length known up front, and an unknown extension falls back to BINARY.
    assertEquals(None, streamed.body.contentLength)
    assertEquals(Some(BINARY), streamed.header.headers.get(CONTENT_TYPE))
  }

  @Test def addsProjectHeader(): Unit = {
    import ProjectAccessLogging._
    assertEquals(Some("42"), Ok.withXBacklogProjectHeader(Project(ProjectId(42))).header.headers.get("X-Backlog-Project"))
  }

  @Test def resolvesRemoteIpsDroppingUnresolvable(): Unit = {
    // The address list is split on commas; "[::1" cannot be resolved and is dropped, and "::1"
    // prints in its full form.
    val request = FakeRequest().copyFakeRequest(remoteAddress = "127.0.0.1, [::1, ::1")
    assertEquals(List("127.0.0.1", "0:0:0:0:0:0:0:1"), RequestSupport.remoteIps(request).map(_.getHostAddress))
  }
}
