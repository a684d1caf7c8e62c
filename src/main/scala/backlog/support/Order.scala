/*
 * A sort direction, found by its name.
 */
package backlog.support

sealed abstract class Order(val name: String)

object Order {
  case object Asc extends Order("asc")
  case object Desc extends Order("desc")
  val values: Seq[Order] = Seq(Asc, Desc)
}
