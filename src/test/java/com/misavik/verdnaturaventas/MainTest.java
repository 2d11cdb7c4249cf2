/*
 * Launches Main as the launcher does, with no stored session, then checks that the login fragment
 * is the one showing and that its enter button is in the view tree.
 */
package com.misavik.verdnaturaventas;

import android.content.Intent;
import android.os.Looper;

import com.misavik.verdnaturaventas.fragment.FragmentLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void sinUsuarioMuestraElLogin() {
        Intent lanzador = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Main main = Robolectric.buildActivity(Main.class, lanzador).setup().get();
        // Fragment transactions and posts queued during setup only run once the main looper idles.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(main.compararFragments(FragmentLogin.class));
        assertNotNull(main.findViewById(R.id.button_fragment_login_entrar));
    }
}
