/*
 * Adds nothing to ErrorFragment; the public no-argument constructor lets the framework re-create
 * the fragment.
 */
package app.ui;

import app.performance.ErrorFragment;

/**
 * The network-failure screen under the name TokenAuthenticator shows it by, when a token refresh
 * fails for an unreachable host. It is ErrorFragment unchanged.
 */
public class HostErrorFragment extends ErrorFragment {

    public HostErrorFragment() {
    }
}
