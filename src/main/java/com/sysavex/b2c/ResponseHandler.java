/*
 * Serves three callback interfaces from one class, with kind choosing the behaviour and how owner
 * is cast. In onSuccess, kind 0 parses the response as a JSON array and discards it. Any other
 * kind adds each element's "id" to the owning MainActivity's idList and then calls loadByIds from
 * index 0. seekTo treats owner as a CustomPlayerUiController, as kind 2 is built.
 */
package com.sysavex.b2c;

import com.sysavex.b2c.Repository.CategoryCallback;
import com.sysavex.b2c.Repository.MyCourseCallback;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import seekbar.SeekBarListener;

public final class ResponseHandler implements CategoryCallback, MyCourseCallback, SeekBarListener {
    /**
     * Its type must match kind: MainActivity for onSuccess with a kind other than 0,
     * CustomPlayerUiController for seekTo.
     */
    public final Object owner;

    public final int kind;

    public ResponseHandler(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onSuccess(String response) {
        switch (kind) {
            case 0:
                TypeToken token = new TypeToken<List<JsonObject>>() {};
                Gson gson = new Gson();
                // Gson throws JsonSyntaxException if the text is not valid JSON.
                gson.fromJson(response, token.getType());
                return;
            default:
                TypeToken token2 = new TypeToken<List<JsonObject>>() {};
                Gson gson2 = new Gson();
                List list = (List) gson2.fromJson(response, token2.getType());
                // Each element needs an integer "id": for [{"id":4},{"id":9}], 4 and 9 are
                // appended in order.
                for (int i = 0; i < list.size(); i++) {
                    ((MainActivity) owner).idList.add(Integer.valueOf(((JsonObject) list.get(i)).get("id").getAsInt()));
                }
                // Runs only after every id is added, starting the load at index 0.
                MainActivity.loadByIds(((MainActivity) owner), ((MainActivity) owner).idList, 0);
        }
    }

    /**
     * Failures are dropped and no state changes.
     */
    @Override
    public final void onError(Throwable message) {
    }

    /** kind 2: the YouTube seek bar was dragged; the player seeks there. */
    @Override
    public final void seekTo(float time) {
        ((CustomPlayerUiController) owner).youTubePlayer.seekTo(time);
    }
}
