package com.alranix.game;

import android.view.View;
import android.widget.CompoundButton;

import com.alranix.service.JniService;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The example: plays the Unity game's part from the session file named by -Dsession. Each line is a
 * JniService call ("onLogin 0", "toPay 0 {json}", ...), or the player's touch on the window showing
 * ("type <view id> <text>", "tap <view id>", "back", "wait <seconds>"); in a typed text, sms:<phone>
 * stands for the last code the server stand-in sent to that phone. After each step it prints what
 * Unity got and the texts of the window showing.
 */
@RunWith(RobolectricTestRunner.class)
public class GameSessionExample {

    @Test
    public void play() throws Exception {
        Harness.freshProcess();
        Harness.launch();
        report("start");
        for (String line : Files.readAllLines(Paths.get(System.getProperty("session")), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (!line.isEmpty() && !line.startsWith("#")) {
                report(step(line));
            }
        }
    }

    private static String step(String line) throws Exception {
        String[] words = line.split(" ", 3);
        switch (words[0]) {
            case "type":
                String text = words[2].startsWith("sms:") ? Harness.server.lastSmsCode(words[2].substring(4)) : words[2];
                Harness.type(words[1], text);
                return line;
            case "tap":
                View v = Harness.view(words[1]);
                if (v instanceof CompoundButton) {
                    ((CompoundButton) v).toggle();
                } else {
                    Harness.tap(words[1]);
                }
                return line;
            case "back":
                Harness.back();
                return line;
            case "wait":
                Harness.settle((long) (Double.parseDouble(words[1]) * 1000));
                return line;
            default:
                return line + " -> " + call(line);
        }
    }

    /** Calls the JniService method with this name and number of arguments; the last one takes the rest of the line. */
    private static Object call(String line) throws Exception {
        String name = line.split(" ", 2)[0];
        for (Method m : JniService.class.getMethods()) {
            int n = m.getParameterCount();
            String[] words = line.split(" ", n + 1);
            if (!m.getName().equals(name) || words.length != n + 1) {
                continue;
            }
            Object[] args = new Object[n];
            for (int i = 0; i < n; i++) {
                Class<?> t = m.getParameterTypes()[i];
                args[i] = t == int.class ? Integer.parseInt(words[i + 1]) : t == float.class ? Float.parseFloat(words[i + 1]) : words[i + 1];
            }
            return m.invoke(null, args);
        }
        throw new IllegalArgumentException("no JniService." + name + " with those arguments");
    }

    private static int seen;

    private static void report(String step) {
        Harness.settle(3000);
        System.out.println("> " + step);
        while (seen < UnityPlayer.messages.size()) {
            System.out.println("  Unity <- " + UnityPlayer.messages.get(seen++));
        }
        System.out.println("  window: " + Harness.texts());
    }
}
