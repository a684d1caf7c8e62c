/*
 * The id of an OAuth 2 client's description, and the client types, each with a numeric id.
 */
package backlog.domain.model.oatuth2

case class OAuth2ClientDescriptionId(value: Long) { override def toString = value.toString }

sealed abstract class OAuth2ClientType(val id: Int)

object OAuth2ClientType {
  case object Confidential extends OAuth2ClientType(1)
  case object Public extends OAuth2ClientType(2)
  val values: Seq[OAuth2ClientType] = Seq(Confidential, Public)
}
