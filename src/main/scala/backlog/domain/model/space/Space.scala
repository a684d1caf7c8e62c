/*
 * A user's id, and the roles a user holds in a space, each with a numeric id.
 */
package backlog.domain.model.space

case class UserId(value: Long) { override def toString = value.toString }

sealed abstract class Role(val id: Int)

object Role {
  case object Administrator extends Role(1)
  case object NormalUser extends Role(2)
  case object Reporter extends Role(3)
  case object Viewer extends Role(4)
  case object GuestReporter extends Role(5)
  case object GuestViewer extends Role(6)
  val values: Seq[Role] = Seq(Administrator, NormalUser, Reporter, Viewer, GuestReporter, GuestViewer)
}
