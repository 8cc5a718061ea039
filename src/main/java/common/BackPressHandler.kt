/*
 * Makes base.BackPressHandler usable in the common package under the same name.
 */
package common

typealias BackPressHandler = base.BackPressHandler
