/*
 * Concrete RemoteModel with no members of its own; ModelRegistry uses its class as the map key.
 */
package remotemodel;

public final class CustomRemoteModel extends RemoteModel {

}
