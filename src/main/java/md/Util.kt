// Moshi's internal Util under the short package the code uses.
package md

typealias Util = com.squareup.moshi.internal.Util
