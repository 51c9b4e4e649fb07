package app.finance

/** How a reminder is sent. */
enum class Channel { SMS, WHATSAPP }
