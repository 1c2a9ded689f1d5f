/*
 * Declares a marker interface with a contravariant input and covariant output type.
 */
package app.common

interface Mapping<in T, out V>
