package app.log

/**
 * Severity of a log entry, from the least to the most severe.
 */
enum class LogLevel {
    DEBUG,
    INFO,
    WARN,
    ERROR,
}
