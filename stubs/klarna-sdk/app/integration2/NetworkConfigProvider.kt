// Stand-in for a part of the in-app payment SDK that the first commit does not hold, written from
// its callers: the type under which the container hands out its NetworkConfig.
package app.integration2

interface NetworkConfigProvider
