// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers (config/model/Utils.kt, config/RemoteConfigService.kt): the console's access level
// from the configuration file is what the logger's configuration keeps as its visibility.
package app.klarna

typealias AccessLevel = Visibility
