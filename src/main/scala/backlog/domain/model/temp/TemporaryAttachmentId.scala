/*
 * The id of an attachment uploaded before it is added to anything.
 */
package backlog.domain.model.temp

case class TemporaryAttachmentId(value: Long) { override def toString = value.toString }
