// Stand-in for the push SDK's message (com.mob.pushsdk.g, the name the app uses), carried in an
// Intent under "msg"; h() returns its extras map.
package com.mob.pushsdk;

import java.io.Serializable;
import java.util.HashMap;

public class g implements Serializable {
    private final HashMap<String, String> extras;

    public g(HashMap<String, String> extras) {
        this.extras = extras;
    }

    public HashMap<String, String> h() {
        return extras;
    }
}
