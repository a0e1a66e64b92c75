/*
 * Empty activities with no behavior beyond the platform Activity.
 */
package com.caldador.ui.accountCreation

import android.app.Activity

class Login : Activity()

class PinVerification : Activity()
