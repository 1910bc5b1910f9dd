/*
 * Declares an empty marker interface with no members.
 */
package selratra.interfaces

interface Localizable
