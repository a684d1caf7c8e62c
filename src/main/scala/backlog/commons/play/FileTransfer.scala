/*
 * Builds HTTP 200 Play results that deliver a file, a byte array or an Enumerator as a download.
 * sendFile turns the file into an Enumerator and passes it, with the file length, to
 * sendFileEnumerator, which streams it as an Akka Source. sendFileByteArray instead sends a strict
 * in-memory body with an explicit Content-Length. All three paths take Content-Type from the
 * lowercased name's extension, falling back to binary, and put the name, percent-encoded by
 * encodeFilename, in a filename* parameter.
 */
package backlog.commons.play

import java.io.File
import java.net.URLEncoder

import akka.stream.scaladsl.Source
import akka.util.ByteString
import play.api.http.{ ContentTypes, HttpEntity }
import play.api.libs.MimeTypes
import play.api.libs.concurrent.Execution
import play.api.libs.iteratee.Enumerator
import play.api.libs.streams.Streams
import play.api.mvc.{ Controller, ResponseHeader, Result }

/**
 * ファイル転送に関する機能を提供します。
 */
trait FileTransfer {
  // The self-type means this can only be mixed into a Controller, which supplies header keys such
  // as CONTENT_TYPE used below.
  this: Controller =>

  /**
   * 指定されたファイルの内容をクライアントに転送します。
   *
   * @param content 転送するファイル
   * @param fileName ファイル転送時に使用するファイル名の出力方法
   * @param disposition Content-Disposition等に指定するファイル区分(`inline`/`attachment`)
   * @return Action response
   */
  def sendFile(
    content:     File,
    fileName:    File => String = _.getName(),
    disposition: String         = "attachment"
  ): Result = {
    val name = fileName(content)
    // Passing the file length lets the streamed entity declare its size; the Enumerator reads the
    // file on Play's default execution context.
    sendFileEnumerator(name, Enumerator.fromFile(content)(Execution.defaultContext), Some(content.length()), disposition)
  }

  /**
   * 指定されたbyte配列をファイルとしてクライアントに転送します。
   *
   * @param filename ファイルのファイル名
   * @param content 転送する内容を表すbyte配列
   * @param disposition Content-Disposition等に指定するファイル区分(`inline`/`attachment`)
   * @return Action response
   */
  def sendFileByteArray(
    filename:    String,
    content:     Array[Byte],
    disposition: String         = "attachment"
  ): Result = {
    // Note: "Content-Disposition" header must not contain non ASCII characters.
    val utf8Filename = encodeFilename(filename)
    // A name like "Report.PDF" is lowercased to "report.pdf" before the MIME lookup, so extension
    // case never changes the type; unknown extensions get application/octet-stream.
    Result(
      header = ResponseHeader(OK, Map(
        CONTENT_LENGTH -> content.length.toString,
        CONTENT_TYPE -> MimeTypes.forFileName(filename.toLowerCase).getOrElse(ContentTypes.BINARY),
        CONTENT_DISPOSITION -> (disposition + "; filename*=UTF-8''%s").format(utf8Filename)
      )),
      HttpEntity.Strict(ByteString(content), None)
    )
  }

  /**
   * 指定されたEnumeratorをファイルとしてクライアントに転送します。
   *
   * @param filename ファイルのファイル名
   * @param body 転送する内容を表すEnumerator
   * @param size 転送する内容のサイズ
   * @param disposition Content-Disposition等に指定するファイル区分(`inline`/`attachment`)
   * @return Action response
   */
  def sendFileEnumerator(
    filename:    String,
    body:        Enumerator[Array[Byte]],
    size:        Option[Long]             = None,
    disposition: String                   = "attachment"
  ): Result = {
    // Note: "Content-Disposition" header must not contain non ASCII characters.
    val utf8Filename = encodeFilename(filename)
    // The Enumerator is bridged to a Reactive Streams Publisher, and each chunk is wrapped in a
    // ByteString, the element type HttpEntity.Streamed needs.
    val source = Source.fromPublisher[Array[Byte]](Streams.enumeratorToPublisher(body)).map((bytes: Array[Byte]) => ByteString(bytes))
    // With size None, the entity declares no length.
    Result(
      header = ResponseHeader(OK, Map(
        CONTENT_TYPE -> MimeTypes.forFileName(filename.toLowerCase).getOrElse(ContentTypes.BINARY),
        CONTENT_DISPOSITION -> (disposition + "; filename*=UTF-8''%s").format(utf8Filename)
      )),
      HttpEntity.Streamed(source, size, None)
    )
  }

  /**
   * Encodes the given string in `UTF8`.
   */
  def encodeFilename(filename: String): String = {
    // Spaces are encoded as %20 instead of +
    URLEncoder.encode(filename, "UTF8").replace("+", "%20")
  }

}
