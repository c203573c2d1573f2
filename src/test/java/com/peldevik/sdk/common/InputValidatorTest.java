/*
 * Checks what each InputValidator method returns for account names, passwords, phone numbers and
 * verification codes. It returns either InputValidator.OK or the message shown to the user.
 * Robolectric's application context is passed in because the validator takes a Context.
 */
package com.peldevik.sdk.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.peldevik.sdk.login.request2.InputValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The checks behind the login, register, bind and find-password forms, with the messages a user reads. */
@RunWith(RobolectricTestRunner.class)
public class InputValidatorTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void userNameAndPassword() {
        // A name of only a space gets the "enter" message, not the format message, so blank input
        // counts as empty.
        assertEquals("Please enter your account name.", InputValidator.checkUserName(" ", ctx));
        // A bad character ("!") and a too-short name ("abc", 3 characters) both get the same
        // format message.
        assertEquals("Account names are 4 to 20 letters, digits or underscores.", InputValidator.checkUserName("ab!c", ctx));
        assertEquals("Account names are 4 to 20 letters, digits or underscores.", InputValidator.checkUserName("abc", ctx));
        assertEquals(InputValidator.OK, InputValidator.checkUserName("player_01", ctx));
        // An 11-digit phone number also passes as an account name, because digits alone satisfy
        // the rule.
        assertEquals(InputValidator.OK, InputValidator.checkUserName("13800000000", ctx));

        assertEquals("Please enter your password.", InputValidator.checkPassword("", ctx));
        // These two cases sit just outside the length bounds: 5 characters is one under 6, and 21
        // characters is one over 20.
        assertEquals("Passwords are 6 to 20 characters long.", InputValidator.checkPassword("12345", ctx));
        assertEquals("Passwords are 6 to 20 characters long.", InputValidator.checkPassword("123456789012345678901", ctx));
        assertEquals(InputValidator.OK, InputValidator.checkPassword("secret", ctx));
    }

    @Test
    public void phoneAndVerifyCode() {
        assertEquals("Please enter your mobile number.", InputValidator.validatePhone("", ctx));
        // Ten digits fail on length. The next case has 11 digits but starts with 2, and the same
        // message shows that the first digit is checked too.
        assertEquals("Please enter a valid 11-digit mobile number.", InputValidator.validatePhone("1380000000", ctx));
        assertEquals("Please enter a valid 11-digit mobile number.", InputValidator.validatePhone("23800000000", ctx));
        assertEquals(InputValidator.OK, InputValidator.validatePhone("13800000000", ctx));

        assertEquals("Please enter the verification code.", InputValidator.validateVcode("", ctx));
        // A letter inside a 4-character code fails, even though the length is within 4 to 6.
        assertEquals("The verification code is 4 to 6 digits.", InputValidator.validateVcode("12a4", ctx));
        assertEquals(InputValidator.OK, InputValidator.validateVcode("123456", ctx));
    }
}
