/*
 * Fills a JSONObject payload in place with a group id, an item id and an approval flag. Opcode 0
 * stores the item id under "requestId" and any other opcode under "changeId". It returns Unit, not
 * the payload.
 */
package app.evdalia

import org.json.JSONObject

internal class ApprovalJsonAction(
    private val opcode: Int,
    private val groupId: String,
    private val itemId: String,
    private val approved: Boolean,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        val payload = value as JSONObject
        when (opcode) {
            0 -> payload.apply {
                put("groupId", groupId)
                put("requestId", itemId)
                put("approve", approved)
            }
            else -> payload.apply {
                put("groupId", groupId)
                put("changeId", itemId)
                put("approve", approved)
            }
        }
        return Unit
    }
}
