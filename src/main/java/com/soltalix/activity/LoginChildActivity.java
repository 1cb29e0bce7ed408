package com.soltalix.activity;

/**
 * The log-in form opened from LoginActivity's links in another mode (type "2" password, "4" SMS
 * code), stacked above it; it behaves as LoginActivity does for that type.
 */
public class LoginChildActivity extends LoginActivity {
}
