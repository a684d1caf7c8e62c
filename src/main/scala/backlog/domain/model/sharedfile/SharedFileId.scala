/*
 * The id of a file shared in a project.
 */
package backlog.domain.model.sharedfile

case class SharedFileId(value: Long) { override def toString = value.toString }
