package com.talrara.gestionfinancesperso.domain.model

/** Whether the on-device Nano model is usable on this device. */
enum class NanoAvailability { AVAILABLE, UNAVAILABLE }
