/*
 * Bundles a prompt prefix with two optional file descriptors, for writing and reading, both
 * defaulting to null.
 */
package com.google.android.gms.internal.mlkit_genai_prompt

import android.os.ParcelFileDescriptor

data class PrefixParameters(
    val promptPrefix: String,
    val fileDescriptorToWrite: ParcelFileDescriptor? = null,
    val fileDescriptorToRead: ParcelFileDescriptor? = null,
)
