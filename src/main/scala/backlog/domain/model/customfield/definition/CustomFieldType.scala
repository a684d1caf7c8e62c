/*
 * The types of custom field, each with a numeric id.
 */
package backlog.domain.model.customfield.definition

/**
 * The id, written as text, is both what customFieldTypeFormat matches on binding and what it
 * writes on unbinding, so CheckBox round-trips as "7".
 */
sealed abstract class CustomFieldType(val id: Int)

object CustomFieldType {
  case object Text extends CustomFieldType(1)
  case object Sentence extends CustomFieldType(2)
  case object Number extends CustomFieldType(3)
  case object Date extends CustomFieldType(4)
  case object SingleList extends CustomFieldType(5)
  case object MultipleList extends CustomFieldType(6)
  case object CheckBox extends CustomFieldType(7)
  case object Radio extends CustomFieldType(8)
  /**
   * Binding looks only in this list.
   */
  val values: Seq[CustomFieldType] = Seq(Text, Sentence, Number, Date, SingleList, MultipleList, CheckBox, Radio)
}
