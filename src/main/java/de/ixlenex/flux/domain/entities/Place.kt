/*
 * Holds a place name with optional state and country parts and builds display strings from them.
 * The getters check whether the name equals the country or state, and use the blank checks to
 * decide which parts to show.
 */
package de.ixlenex.flux.domain.entities

data class Place(
    val name: String,
    val state: String?,
    val stateCode: String?,
    val country: String?,
    val countryCode: String?
) {

    val address: String
        get() = if (isCountry) {
            "$country"
        } else {
            "$name, $country"
        }

    val addressShort: String
        get() {
            // A place that is itself a state, or that has no state code, omits the code; e.g.
            // "Springfield", stateCode "IL", country "USA" gives "Springfield, IL, USA".
            return if (isCountry) {
                "$country"
            } else if (isState || !hasStateCode) {
                "$name, $country"
            } else {
                "$name, $stateCode, $country"
            }
        }

    val hasCountry: Boolean
        get() = !country.isNullOrBlank()

    val hasCountryCode: Boolean
        get() = !countryCode.isNullOrBlank()

    val hasState: Boolean
        get() = !state.isNullOrBlank()

    val hasStateCode: Boolean
        get() = !stateCode.isNullOrBlank()

    val isCountry: Boolean
        get() = hasCountry && name == country

    val isState: Boolean
        get() = hasState && name == state

    val level2Address: String
        get() {
            // Shows the state only for a place that is neither a country nor a state and has a
            // state but no country; otherwise it shows the country.
            return if (!isCountry && !isState && hasState && !hasCountry) {
                "$state"
            } else {
                "$country"
            }
        }

    val level2AddressShort: String
        get() {
            return if (isCountry) {
                "$country"
            } else if (hasStateCode) {
                "$stateCode, $country"
            } else {
                "$country"
            }
        }
}
