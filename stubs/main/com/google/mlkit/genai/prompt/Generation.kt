// Stand-in for ML Kit GenAI Prompt (Gemini Nano), which the registry does not serve and which needs
// a device's on-board model: the model always reports itself unavailable and answers with no
// candidate, so the app takes its own rules path. The app reaches it by reflection only.
package com.google.mlkit.genai.prompt

object Generation {
    fun getClient(): GenerativeModel = GenerativeModel()
}

object FeatureStatus {
    const val UNAVAILABLE = 0
    const val AVAILABLE = 3
}

class GenerativeModel {
    fun checkStatus(): Int = FeatureStatus.UNAVAILABLE

    fun generateContent(prompt: String): GenerateContentResponse = GenerateContentResponse()
}

class GenerateContentResponse {
    val candidates: List<Any> = emptyList()
}
