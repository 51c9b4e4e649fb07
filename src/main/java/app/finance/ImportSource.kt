package app.finance

/** How a declared payment was made: mobile money or another way. */
enum class ImportSource { MOMO, OTHER }
