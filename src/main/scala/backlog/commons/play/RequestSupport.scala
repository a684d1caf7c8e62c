/*
 * Splits a request's comma-separated remote address and resolves each entry to an InetAddress.
 */
package backlog.commons.play

import java.net.{ UnknownHostException, InetAddress }

import play.api.Logger
import play.api.mvc.Request

object RequestSupport {

  def remoteIps(request: Request[_]): List[InetAddress] = {
    request.remoteAddress.split(",").toList.map(_.trim).flatMap {
      remoteAddress =>
        try {
          Some(InetAddress.getByName(remoteAddress))
        } catch {
          // An unresolvable entry is logged and dropped, so the list may be shorter or empty.
          case e: UnknownHostException =>
            Logger.error("", e)
            None
        }
    }
  }
}
