/*
 * Turns parcel data into FIDO2 objects for Android's Parcelable framework. One creator class
 * serves many result classes, chosen by the integer type given at construction. createFromParcel
 * switches on type. Index 0 hands the parcel to ParcelReader. A few indices parse a single string
 * with a library fromString-style call. The rest walk numbered fields until dataPosition reaches a
 * bound from c9_2.v, keep each field in a local, then pass the locals to the result class's
 * constructor. newArray repeats the same index-to-class mapping, so both methods must change
 * together, and several layouts nest objects that other indices build.
 */
package fido.parcel

import android.os.Parcel
import android.os.Parcelable
import android.os.ResultReceiver
import b8.w0_2
import com.google.android.gms.fido.common.Transport
import com.google.android.gms.fido.fido2.api.common.Attachment
import com.google.android.gms.fido.fido2.api.common.AttestationConveyancePreference
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialType
import com.google.android.gms.fido.fido2.api.common.ResidentKeyRequirement
import com.google.android.gms.fido.fido2.api.common.TokenBinding
import com.google.android.gms.fido.fido2.api.common.zzbc
import app.core.c9_2
import s7.a0_2
import s7.b0_2
import s7.c0_2
import s7.d0_2
import s7.d_2
import s7.e0_2
import s7.e_2
import s7.f0_2
import s7.f_2
import s7.g0_2
import s7.g_2
import s7.h0
import s7.h_2
import s7.i
import s7.i0
import s7.j0
import s7.k0_2
import s7.k_2
import s7.l0_2
import s7.m0_2
import s7.n0_2
import s7.o_2
import s7.p_2
import s7.q0_2
import s7.q_2
import s7.r0_2
import s7.s0_2
import s7.s_2
import s7.t_2
import s7.u_2
import s7.v_2
import s7.x_2
import java.util.ArrayList

@Suppress("deprecation")
class ParcelCreator<T>(val type: Int) : Parcelable.Creator<T> {
    /**
     * Reads one object of the class chosen by type from the parcel's current position; the when
     * below is an expression, so the last expression of each branch is the value returned.
     */
    override fun createFromParcel(parcel: Parcel): T {
        val value: Any? = when (this.type) {
            // Index 0 passes the whole parcel to ParcelReader and reads nothing here itself.
            0 -> fido.parcel.ParcelReader(parcel)

            1 -> {
                try {
                    // String-backed form: one string is read directly, with no field headers or
                    // end bound, and an unknown string makes Attachment.fromString throw; wrapping
                    // it in RuntimeException aborts unparcelling instead of yielding a partial
                    // value.
                    Attachment.fromString(parcel.readString())
                } catch (e: Attachment.UnsupportedAttachmentException) {
                    throw RuntimeException(e)
                }
            }

            // Indices 2, 4, 5, 21 and 27 share this layout of a single boolean in field 1 and
            // differ only in the class built; if field 1 never appears, the value stays false.
            2 -> {
                // end from c9_2.v is only ever compared with dataPosition, so it acts as the
                // position where this object's fields stop.
                val end = c9_2.v(parcel)
                var value = false
                while (parcel.dataPosition() < end) {
                    // Each field starts with an int header; k.toChar() keeps its low 16 bits as
                    // the field number, so a header of 0x00080001 selects field 1, and the full k
                    // is passed on to the reader call.
                    val k = parcel.readInt()
                    when (k.toChar()) {
                        // If field 1 occurs more than once, the last occurrence wins, since each
                        // read overwrites value; any other number goes to c9_2.u together with its
                        // header.
                        1.toChar() -> value = c9_2.l(parcel, k)
                        else -> c9_2.u(parcel, k)
                    }
                }
                // Called with the same end once the loop stops, which happens as soon as
                // dataPosition is no longer below end, and always before the object is built.
                c9_2.k(parcel, end)
                // s0_2 is also the type case 26 reads for its field 5.
                s0_2(value)
            }

            3 -> {
                val end = c9_2.v(parcel)
                // A single long in field 1, read by c9_2.r, defaults to 0L when absent and is
                // wrapped as g0_2, the type of case 26's field 6.
                var value = 0L
                while (parcel.dataPosition() < end) {
                    val k = parcel.readInt()
                    when (k.toChar()) {
                        1.toChar() -> value = c9_2.r(parcel, k)
                        else -> c9_2.u(parcel, k)
                    }
                }
                c9_2.k(parcel, end)
                g0_2(value)
            }

            4 -> {
                val end = c9_2.v(parcel)
                var value = false
                while (parcel.dataPosition() < end) {
                    val k = parcel.readInt()
                    when (k.toChar()) {
                        1.toChar() -> value = c9_2.l(parcel, k)
                        else -> c9_2.u(parcel, k)
                    }
                }
                c9_2.k(parcel, end)
                // h0 is the type read for field 7 in case 26.
                h0(value)
            }

            5 -> {
                val end = c9_2.v(parcel)
                var value = false
                while (parcel.dataPosition() < end) {
                    val k = parcel.readInt()
                    when (k.toChar()) {
                        1.toChar() -> value = c9_2.l(parcel, k)
                        else -> c9_2.u(parcel, k)
                    }
                }
                c9_2.k(parcel, end)
                // p_2 is the type case 26 reads for field 10.
                p_2(value)
            }

            6 -> {
                val end = c9_2.v(parcel)
                // One string in field 1; it stays null when the field is missing, and i0 receives
                // that null as is.
                var value: String? = null
                while (parcel.dataPosition() < end) {
                    val k = parcel.readInt()
                    when (k.toChar()) {
                        1.toChar() -> value = c9_2.f(parcel, k)
                        else -> c9_2.u(parcel, k)
                    }
                }
                c9_2.k(parcel, end)
                i0(value)
            }

            7 -> {
                val end = c9_2.v(parcel)
                var first: ByteArray? = null
                var second: ByteArray? = null
                var third: ByteArray? = null
                // counter defaults to 0 when field 4 is absent, while the three byte arrays
                // default to null.
                var counter = 0
                while (parcel.dataPosition() < end) {
                    val k = parcel.readInt()
                    when (k.toChar()) {
                        1.toChar() -> first = c9_2.b(parcel, k)
                        2.toChar() -> second = c9_2.b(parcel, k)
                        3.toChar() -> third = c9_2.b(parcel, k)
                        4.toChar() -> counter = c9_2.p(parcel, k)
                        else -> c9_2.u(parcel, k)
                    }
                }
                c9_2.k(parcel, end)
                // Each non-null array goes through w0_2.o with its full length before j0 receives
                // it, and a missing field passes null straight through; for a 32-byte first array
                // the call is w0_2.o(first, 32).
                j0(if (first != null) w0_2.o(first, first.size) else null, if (second != null) w0_2.o(second, second.size) else null, if (third != null) w0_2.o(third, third.size) else null, counter)
            }

            8 -> {
                val end = c9_2.v(parcel)
                var value: Array<ByteArray>? = null
                while (parcel.dataPosition() < end) {
                    val k = parcel.readInt()
                    when (k.toChar()) {
                        // Field 1 holds an array of byte arrays read by c9_2.c; k0_2 receives null
                        // if it is absent.
                        1.toChar() -> value = c9_2.c(parcel, k)
                        else -> c9_2.u(parcel, k)
                    }
                }
                c9_2.k(parcel, end)
                k0_2(value)
            }

            // Largest layout: fields 2 to 14 fill the arguments of s_2 in field order, and field 1
            // has no branch, so it reaches c9_2.u like any unknown number. Nested types come from
            // other indices: v_2 (13), x_2 (15), u_2 list (12), t_2 list (11), b0_2 (19) and d_2
            // (26).
            9 -> {
                val end = c9_2.v(parcel)
                var rp: v_2? = null
                var user: x_2? = null
                var challenge: ByteArray? = null
                var pubKeyCredParams: ArrayList<u_2>? = null
                var timeoutSeconds: Double? = null
                var excludeList: ArrayList<t_2>? = null
                var authSelection: k_2? = null
                var requestId: Int? = null
                var tokenBinding: b0_2? = null
                var attestationPreference: String? = null
                var authenticationExtensions: d_2? = null
                var attestationFormats: String? = null
                var extensionParcelable: ResultReceiver? = null

                while (parcel.dataPosition() < end) {
                    val k = parcel.readInt()
                    when (k.toChar()) {
                        2.toChar() -> rp = c9_2.e(parcel, k, v_2.CREATOR)
                        3.toChar() -> user = c9_2.e(parcel, k, x_2.CREATOR)
                        4.toChar() -> challenge = c9_2.b(parcel, k)
                        5.toChar() -> pubKeyCredParams = c9_2.j(parcel, k, u_2.CREATOR)
                        6.toChar() -> {
                            // Field 6 is a nullable double: c9_2.t returns a size for it, and a
                            // size of 0 keeps timeoutSeconds null rather than reading 0.0.
                            val nullableSize = c9_2.t(parcel, k)
                            if (nullableSize == 0) timeoutSeconds = null
                            else {
                                // Otherwise the size goes to c9_2.x together with 8, the byte
                                // width of a Double, before readDouble consumes the value.
                                c9_2.x(parcel, nullableSize, 8)
                                timeoutSeconds = parcel.readDouble()
                            }
                        }
                        7.toChar() -> excludeList = c9_2.j(parcel, k, t_2.CREATOR)
                        8.toChar() -> authSelection = c9_2.e(parcel, k, k_2.CREATOR)
                        // requestId comes from c9_2.q into an Int?, so a missing field 9 leaves it
                        // null, unlike the int counters read by c9_2.p, which default to 0.
                        9.toChar() -> requestId = c9_2.q(parcel, k)
                        10.toChar() -> tokenBinding = c9_2.e(parcel, k, b0_2.CREATOR)
                        11.toChar() -> attestationPreference = c9_2.f(parcel, k)
                        12.toChar() -> authenticationExtensions = c9_2.e(parcel, k, d_2.CREATOR)
                        13.toChar() -> attestationFormats = c9_2.f(parcel, k)
                        // Field 14 is read through the platform's own ResultReceiver.CREATOR.
                        14.toChar() -> extensionParcelable = c9_2.e(parcel, k, ResultReceiver.CREATOR)
                        else -> c9_2.u(parcel, k)
                    }
                }

                c9_2.k(parcel, end)
                // Arguments follow field numbers 2 to 14 in order; any field never seen is passed
                // as null.
                s_2(
                    rp,
                    user,
                    challenge,
                    pubKeyCredParams,
                    timeoutSeconds,
                    excludeList,
                    authSelection,
                    requestId,
                    tokenBinding,
                    attestationPreference,
                    authenticationExtensions,
                    attestationFormats,
                    extensionParcelable
                )
            }

            // Fields 1 to 8 map in order onto the eight arguments of q_2; e_2, the type of field
            // 7, is what case 25 builds.
            10 -> {
                val end = c9_2.v(parcel)
                var firstString: String? = null;
                var secondString: String? = null;
                var bytes: ByteArray? = null;
                var firstParcelable: h_2? = null;
                var secondParcelable: g_2? = null;
                var thirdParcelable: i? = null;
                var fourthParcelable: e_2? = null;
                var thirdString: String? = null
                while (parcel.dataPosition() < end) {
                    val k = parcel.readInt()
                    when (k.toChar()) {
                        1.toChar() -> {
                            firstString = c9_2.f(parcel, k)
                        }

                        2.toChar() -> {
                            secondString = c9_2.f(parcel, k)
                        }

                        3.toChar() -> {
                            bytes = c9_2.b(parcel, k)
                        }

                        4.toChar() -> {
                            firstParcelable = c9_2.e(parcel, k, h_2.CREATOR)
                        }

                        5.toChar() -> {
                            secondParcelable = c9_2.e(parcel, k, g_2.CREATOR)
                        }

                        6.toChar() -> {
                            thirdParcelable = c9_2.e(parcel, k, i.CREATOR)
                        }

                        7.toChar() -> {
                            fourthParcelable = c9_2.e(parcel, k, e_2.CREATOR)
                        }

                        8.toChar() -> {
                            thirdString = c9_2.f(parcel, k)
                        }

                        // Field 9 is read and discarded
                        9.toChar() -> {
                            c9_2.f(parcel, k)
                        }

                        else -> c9_2.u(parcel, k)
                    }
                }
                c9_2.k(parcel, end)
                q_2(firstString, secondString, bytes, firstParcelable, secondParcelable, thirdParcelable, fourthParcelable, thirdString)
            }

            // Field 1 has no branch here; fields 2 to 4 give the string, byte array and Transport
            // list passed to t_2, the element type of case 9's exclude list.
            11 -> {
                val end = c9_2.v(parcel)
                var text: String? = null;
                var bytes: ByteArray? = null;
                var transports: ArrayList<Transport>? = null
                while (parcel.dataPosition() < end) {
                    val k = parcel.readInt()
                    when (k.toChar()) {
                        2.toChar() -> {
                            text = c9_2.f(parcel, k)
                        }

                        3.toChar() -> {
                            bytes = c9_2.b(parcel, k)
                        }

                        4.toChar() -> {
                            // The list is read with the library's Transport.CREATOR; a missing
                            // field leaves transports null rather than empty.
                            transports = c9_2.j(parcel, k, Transport.CREATOR)
                        }

                        else -> {
                            c9_2.u(parcel, k)
                        }
                    }
                }

                c9_2.k(parcel, end)
                t_2(text, bytes, transports)
            }

            // A type string in field 2 and an optional int in field 3, read into an Int? so
            // absence stays null; u_2 is the element type of case 9's parameter list.
            12 -> {
                val end = c9_2.v(parcel)
                var type: String? = null;
                var algorithm: Int? = null
                while (parcel.dataPosition() < end) {
                    val k = parcel.readInt()
                    when (k.toChar()) {
                        2.toChar() -> {
                            type = c9_2.f(parcel, k)
                        }

                        3.toChar() -> {
                            algorithm = c9_2.q(parcel, k)
                        }

                        else -> {
                            c9_2.u(parcel, k)
                        }
                    }
                }

                c9_2.k(parcel, end)
                u_2(type, algorithm)
            }

            // Three strings in fields 2 to 4, in constructor order; v_2 is case 9's field 2.
            13 -> {
                val end = c9_2.v(parcel)
                var name: String? = null;
                var second: String? = null;
                var third: String? = null
                while (parcel.dataPosition() < end) {
                    val k = parcel.readInt()
                    when (k.toChar()) {
                        2.toChar() -> name = c9_2.f(parcel, k)
                        3.toChar() -> second = c9_2.f(parcel, k)
                        4.toChar() -> third = c9_2.f(parcel, k)
                        else -> c9_2.u(parcel, k)
                    }
                }

                c9_2.k(parcel, end)
                v_2(name, second, third)
            }

            14 -> {
                try {
                    // Same single-string form as index 1, parsed with
                    // PublicKeyCredentialType.fromString and rethrown unchecked on failure.
                    PublicKeyCredentialType.fromString(parcel.readString());
                } catch (e: PublicKeyCredentialType.UnsupportedPublicKeyCredTypeException) {
                    throw RuntimeException(e);
                }
            }

            // Field numbers do not follow x_2's argument order: field 2's bytes are passed last
            // and fields 3, 4 and 5 go first to third, so a parcel with only fields 2 and 4 yields
            // x_2(null, field 4, null, field 2). The declaration order differs too, so trust the
            // branches.
            15 -> {
                val end = c9_2.v(parcel)
                var secondString: String? = null;
                var firstString: String? = null;
                var bytes: ByteArray? = null;
                var thirdString: String? = null
                while (parcel.dataPosition() < end) {
                    val k = parcel.readInt()
                    when (k.toChar()) {
                        2.toChar() -> bytes = c9_2.b(parcel, k)
                        3.toChar() -> firstString = c9_2.f(parcel, k)
                        4.toChar() -> secondString = c9_2.f(parcel, k)
                        5.toChar() -> thirdString = c9_2.f(parcel, k)
                        else -> c9_2.u(parcel, k)
                    }
                }

                c9_2.k(parcel, end)
                x_2(firstString, secondString, thirdString, bytes)
            }

            16 -> {
                try {
                    // A null string is replaced before the call, so
                    // ResidentKeyRequirement.fromString never receives null here, unlike the other
                    // string-backed branches.
                    ResidentKeyRequirement.fromString(parcel.readString() ?: "")
                } catch (e: ResidentKeyRequirement.UnsupportedResidentKeyRequirementException) {
                    throw RuntimeException(e)
                }
            }

            // Single string in field 1 wrapped as l0_2, which case 26 reads as field 12.
            17 -> {
                val end = c9_2.v(parcel)
                var value: String? = null
                while (parcel.dataPosition() < end) {
                    val k = parcel.readInt()
                    when (k.toChar()) {
                        1.toChar() -> value = c9_2.f(parcel, k)
                        else -> c9_2.u(parcel, k)
                    }
                }

                c9_2.k(parcel, end)
                l0_2(value)
            }

            18 -> {
                try {
                    // a0_2.a parses the string; the catch shows it can throw
                    // TokenBinding.UnsupportedTokenBindingStatusException, which is rethrown
                    // unchecked.
                    a0_2.a(parcel.readString())
                } catch (e: TokenBinding.UnsupportedTokenBindingStatusException) {
                    throw RuntimeException(e)
                }
            }

            // Two strings in fields 2 and 3, in constructor order for b0_2, the type of case 9's
            // field 10.
            19 -> {
                val end = c9_2.v(parcel)
                var status: String? = null;
                var id: String? = null
                while (parcel.dataPosition() < end) {
                    val k = parcel.readInt()
                    when (k.toChar()) {
                        2.toChar() -> status = c9_2.f(parcel, k)
                        3.toChar() -> id = c9_2.f(parcel, k)
                        else -> c9_2.u(parcel, k)
                    }
                }

                c9_2.k(parcel, end)
                b0_2(status, id)
            }

            20 -> {
                try {
                    // Same read-one-string-or-throw form, through
                    // AttestationConveyancePreference.fromString.
                    AttestationConveyancePreference.fromString(parcel.readString())
                } catch (e: AttestationConveyancePreference.UnsupportedAttestationConveyancePreferenceException) {
                    throw RuntimeException(e)
                }
            }

            21 -> {
                val end = c9_2.v(parcel)
                var value = false
                while (parcel.dataPosition() < end) {
                    val k = parcel.readInt()
                    when (k.toChar()) {
                        1.toChar() -> value = c9_2.l(parcel, k)
                        else -> c9_2.u(parcel, k)
                    }
                }
                c9_2.k(parcel, end)
                c0_2(value)
            }

            22 -> {
                try {
                    // Same pattern through d0_2.a, whose failure is caught as zzbc and rethrown
                    // unchecked.
                    d0_2.a(parcel.readString())
                } catch (e: zzbc) {
                    throw RuntimeException(e)
                }
            }

            // A list in field 1 whose elements use case 24's layout; e0_2 is also what case 25
            // reads for field 1.
            23 -> {
                val end = c9_2.v(parcel)
                var entries: ArrayList<f0_2>? = null
                while (parcel.dataPosition() < end) {
                    val k = parcel.readInt()
                    when (k.toChar()) {
                        1.toChar() -> entries = c9_2.j(parcel, k, f0_2.CREATOR)
                        else -> c9_2.u(parcel, k)
                    }
                }
                c9_2.k(parcel, end)
                e0_2(entries)
            }

            24 -> {
                val end = c9_2.v(parcel)
                var first = 0
                // first is a full int from field 1, while fields 2 and 3 are kept as Short.
                var second: Short = 0
                var third: Short = 0
                while (parcel.dataPosition() < end) {
                    val k = parcel.readInt()
                    when (k.toChar()) {
                        1.toChar() -> first = c9_2.p(parcel, k)
                        2.toChar() -> {
                            // The header and Int.SIZE_BYTES, which is 4, go to c9_2.w before the
                            // raw readInt, because this value is read directly rather than through
                            // a typed reader call.
                            c9_2.w(parcel, k, Int.SIZE_BYTES)
                            // toShort keeps only the low 16 bits, so a stored 70000 becomes 4464
                            // and 40000 becomes -25536.
                            second = parcel.readInt().toShort()
                        }

                        3.toChar() -> {
                            c9_2.w(parcel, k, Int.SIZE_BYTES)
                            third = parcel.readInt().toShort()
                        }

                        else -> c9_2.u(parcel, k)
                    }
                }
                c9_2.k(parcel, end)
                f0_2(first, second, third)
            }

            // Fields 1 to 5 map in order to e_2's arguments, combining objects laid out by case 23
            // (e0_2), 28 (m0_2), 27 (f_2) and the default branch (n0_2), plus one string.
            25 -> {
                val end = c9_2.v(parcel)
                var cableAuthenticationExtension: e0_2? = null;
                var appId: m0_2? = null;
                var credProps: f_2? = null;
                var largeBlobExtension: n0_2? = null;
                var devicePubKey: String? = null
                while (parcel.dataPosition() < end) {
                    val k = parcel.readInt()
                    when (k.toChar()) {
                        1.toChar() -> cableAuthenticationExtension = c9_2.e(parcel, k, e0_2.CREATOR)
                        2.toChar() -> appId = c9_2.e(parcel, k, m0_2.CREATOR)
                        3.toChar() -> credProps = c9_2.e(parcel, k, f_2.CREATOR)
                        4.toChar() -> largeBlobExtension = c9_2.e(parcel, k, n0_2.CREATOR)
                        5.toChar() -> devicePubKey = c9_2.f(parcel, k)
                        else -> c9_2.u(parcel, k)
                    }
                }
                c9_2.k(parcel, end)
                e_2(cableAuthenticationExtension, appId, credProps, largeBlobExtension, devicePubKey)
            }

            // Twelve nested objects in fields 2 to 13, each read through its class's CREATOR and
            // passed to d_2 in field order; field 1 goes to c9_2.u. Many types match other
            // indices: s0_2 (2), g0_2 (3), h0 (4), p_2 (5), i0 (6), j0 (7), k0_2 (8), l0_2 (17),
            // c0_2 (21).
            26 -> {
                val end = c9_2.v(parcel)
                var clientDataJSON: o_2? = null;
                var keyHandle: q0_2? = null;
                var attestationObject: c0_2? = null;
                var authenticatorData: s0_2? = null;
                var signature: g0_2? = null;
                var userHandle: h0? = null;
                var publicKeyAlgorithm: r0_2? = null;
                var publicKey: i0? = null
                var flags: p_2? = null;
                var signCount: k0_2? = null;
                var transportsJSON: l0_2? = null;
                var regOutputsJSON: j0? = null

                while (parcel.dataPosition() < end) {
                    val k = parcel.readInt()
                    when (k.toChar()) {
                        2.toChar() -> clientDataJSON = c9_2.e(parcel, k, o_2.CREATOR)
                        3.toChar() -> keyHandle = c9_2.e(parcel, k, q0_2.CREATOR)
                        4.toChar() -> attestationObject = c9_2.e(parcel, k, c0_2.CREATOR)
                        5.toChar() -> authenticatorData = c9_2.e(parcel, k, s0_2.CREATOR)
                        6.toChar() -> signature = c9_2.e(parcel, k, g0_2.CREATOR)
                        7.toChar() -> userHandle = c9_2.e(parcel, k, h0.CREATOR)
                        8.toChar() -> publicKeyAlgorithm = c9_2.e(parcel, k, r0_2.CREATOR)
                        9.toChar() -> publicKey = c9_2.e(parcel, k, i0.CREATOR)
                        10.toChar() -> flags = c9_2.e(parcel, k, p_2.CREATOR)
                        11.toChar() -> signCount = c9_2.e(parcel, k, k0_2.CREATOR)
                        12.toChar() -> transportsJSON = c9_2.e(parcel, k, l0_2.CREATOR)
                        13.toChar() -> regOutputsJSON = c9_2.e(parcel, k, j0.CREATOR)
                        else -> c9_2.u(parcel, k)
                    }
                }
                c9_2.k(parcel, end)
                d_2(clientDataJSON, keyHandle, attestationObject, authenticatorData, signature, userHandle, publicKeyAlgorithm, publicKey, flags, signCount, transportsJSON, regOutputsJSON)
            }

            27 -> {
                val end = c9_2.v(parcel)
                var value = false
                while (parcel.dataPosition() < end) {
                    val k = parcel.readInt()
                    when (k.toChar()) {
                        1.toChar() -> value = c9_2.l(parcel, k)
                        else -> c9_2.u(parcel, k)
                    }
                }
                c9_2.k(parcel, end)
                f_2(value)
            }

            28 -> {
                val end = c9_2.v(parcel)

                var first: ByteArray? = null;
                var second: ByteArray? = null
                while (parcel.dataPosition() < end) {
                    val k = parcel.readInt()
                    when (k.toChar()) {
                        1.toChar() -> first = c9_2.b(parcel, k)
                        2.toChar() -> second = c9_2.b(parcel, k)
                        else -> c9_2.u(parcel, k)
                    }
                }
                c9_2.k(parcel, end)
                // Both byte arrays go through w0_2.o with their full length, as in case 7, and a
                // missing one stays null.
                m0_2(if (first != null) w0_2.o(first, first.size) else null, if (second != null) w0_2.o(second, second.size) else null)
            }

            else -> {
                // Every type outside 0 to 28 lands here: a boolean in field 1 and bytes in field 2
                // build n0_2, the type case 25 reads for field 4.
                val end = c9_2.v(parcel)
                var flag = false
                var bytes: ByteArray? = null
                while (parcel.dataPosition() < end) {
                    val k = parcel.readInt()
                    when (k.toChar()) {
                        1.toChar() -> flag = c9_2.l(parcel, k)
                        2.toChar() -> bytes = c9_2.b(parcel, k)
                        else -> c9_2.u(parcel, k)
                    }
                }
                c9_2.k(parcel, end)
                // The flag defaults to false, and the bytes pass through w0_2.o with their full
                // length only when present.
                n0_2(flag, if (bytes != null) w0_2.o(bytes, bytes.size) else null)
            }
        }
        // Unchecked cast: with T erased it does no check here, so a T that does not match type
        // shows up later, where the caller uses the object.
        return value as T

    }


    /**
     * Must mirror createFromParcel branch by branch, including the else mapping to n0_2; the
     * array's runtime element class is the one named in the branch, not T.
     */
    override fun newArray(size: Int): Array<T?> = when (this.type) {
        0 -> arrayOfNulls<fido.parcel.ParcelReader>(size) as Array<T?>
        1 -> arrayOfNulls<Attachment>(size) as Array<T?>
        2 -> arrayOfNulls<s0_2>(size) as Array<T?>
        3 -> arrayOfNulls<g0_2>(size) as Array<T?>
        4 -> arrayOfNulls<h0>(size) as Array<T?>
        5 -> arrayOfNulls<p_2>(size) as Array<T?>
        6 -> arrayOfNulls<i0>(size) as Array<T?>
        7 -> arrayOfNulls<j0>(size) as Array<T?>
        8 -> arrayOfNulls<k0_2>(size) as Array<T?>
        9 -> arrayOfNulls<s_2>(size) as Array<T?>
        10 -> arrayOfNulls<q_2>(size) as Array<T?>
        11 -> arrayOfNulls<t_2>(size) as Array<T?>
        12 -> arrayOfNulls<u_2>(size) as Array<T?>
        13 -> arrayOfNulls<v_2>(size) as Array<T?>
        // The string-backed indices 1, 14, 16 and 20 get arrays of the library classes their
        // fromString calls produce.
        14 -> arrayOfNulls<PublicKeyCredentialType>(size) as Array<T?>
        15 -> arrayOfNulls<x_2>(size) as Array<T?>
        16 -> arrayOfNulls<ResidentKeyRequirement>(size) as Array<T?>
        17 -> arrayOfNulls<l0_2>(size) as Array<T?>
        // Indices 18 and 22 use a0_2 and d0_2, the classes whose a method parses their strings.
        18 -> arrayOfNulls<a0_2>(size) as Array<T?>
        19 -> arrayOfNulls<b0_2>(size) as Array<T?>
        20 -> arrayOfNulls<AttestationConveyancePreference>(size) as Array<T?>
        21 -> arrayOfNulls<c0_2>(size) as Array<T?>
        22 -> arrayOfNulls<d0_2>(size) as Array<T?>
        23 -> arrayOfNulls<e0_2>(size) as Array<T?>
        24 -> arrayOfNulls<f0_2>(size) as Array<T?>
        25 -> arrayOfNulls<e_2>(size) as Array<T?>
        26 -> arrayOfNulls<d_2>(size) as Array<T?>
        27 -> arrayOfNulls<f_2>(size) as Array<T?>
        28 -> arrayOfNulls<m0_2>(size) as Array<T?>
        else -> arrayOfNulls<n0_2>(size) as Array<T?>
    }

}
