/*
 * Wraps newer Android platform calls behind one object. Credential results are read from intent
 * extras and converted into the library's exception and response types. Accessibility, velocity,
 * fling and text calls are passed straight through.
 */
package app.platform

import android.content.Intent
import android.credentials.GetCredentialResponse
import android.graphics.Rect
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import androidx.credentials.exceptions.GetCredentialException
import credentialmodel.CredentialResponse
import credentialsupport.CredentialExceptions
import credentialsupport.Credentials

object PlatformCompat {

    /**
     * Returns null when the intent carries no exception extra. Otherwise only the exception's
     * message and type are carried over.
     */
    fun parseCredentialException(intent: Intent): GetCredentialException? {
        val ex =
            intent.getSerializableExtra(
                "android.service.credentials.extra.GET_CREDENTIAL_EXCEPTION",
                android.credentials.GetCredentialException::class.java,
            )
                ?: return null
        return CredentialExceptions.fromFramework(ex.message, ex.type)
    }

    /**
     * Returns null when no response extra is present. Otherwise the credential's type and data
     * bundle are rebuilt through Credentials.create.
     */
    fun parseCredentialResponse(intent: Intent): CredentialResponse? {
        val response =
            intent.getParcelableExtra(
                "android.service.credentials.extra.GET_CREDENTIAL_RESPONSE",
                GetCredentialResponse::class.java,
            )
                ?: return null
        return CredentialResponse(
            Credentials.create(
                response.credential.type,
                response.credential.data,
            )
        )
    }

    fun getScrollInDirectionAction(): AccessibilityNodeInfo.AccessibilityAction {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_IN_DIRECTION
    }

    fun getAxisVelocity(vt: VelocityTracker, axis: Int): Float {
        return vt.getAxisVelocity(axis)
    }

    /**
     * Fills outBounds in place rather than returning a new Rect.
     */
    fun getBoundsInWindow(node: AccessibilityNodeInfo, outBounds: Rect) {
        node.getBoundsInWindow(outBounds)
    }

    fun getContainerTitle(node: AccessibilityNodeInfo): CharSequence? {
        return node.containerTitle
    }

    /**
     * Arguments are forwarded as deviceId, axis, source, which differs from this method's own
     * parameter order.
     */
    fun getMaximumFlingVelocity(
        configuration: ViewConfiguration,
        deviceId: Int,
        source: Int,
        axis: Int,
    ): Int {
        return configuration.getScaledMaximumFlingVelocity(deviceId, axis, source)
    }

    fun getMinimumFlingVelocity(
        configuration: ViewConfiguration,
        deviceId: Int,
        source: Int,
        axis: Int,
    ): Int {
        // Uses the same reordering as the maximum variant: axis comes before source in the
        // platform call.
        return configuration.getScaledMinimumFlingVelocity(deviceId, axis, source)
    }

    fun isAccessibilityDataSensitive(node: AccessibilityNodeInfo): Boolean {
        return node.isAccessibilityDataSensitive
    }

    fun setLineHeight(view: TextView, unit: Int, value: Float) {
        view.setLineHeight(unit, value)
    }
}
