// Part of the backend stand-in (see BackendServer): the user accounts behind init, profile update
// and avatar upload.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.backend.BackendServer.ApiError;

/**
 * Users loaded from users.json and then kept in memory; each method answers the JSON payload of
 * one encrypted call.
 */
final class Accounts {

    /** A stored user; userId, userName, userImg, sex and status are what the app sees. */
    static final class User {
        String userId;
        String userName;
        String userImg;
        String sex;
        int status;
        long coin;
        String inviterId;
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private long nextUserId = 10001;
    private int uploads;

    Accounts(File usersFile) throws IOException {
        List<User> loaded;
        try (Reader r = Files.newBufferedReader(usersFile.toPath(), StandardCharsets.UTF_8)) {
            loaded = new Gson().fromJson(r, new TypeToken<List<User>>() { }.getType());
        }
        for (User u : loaded) {
            users.put(u.userId, u);
            nextUserId = Math.max(nextUserId, Long.parseLong(u.userId) + 1);
        }
    }

    /** init: an empty userId makes a new user, a known one answers that user (frozen too). */
    synchronized JsonObject init(Map<String, String> params) throws ApiError {
        String userId = params.getOrDefault("userId", "");
        User user;
        if (userId.isEmpty()) {
            user = new User();
            user.userId = String.valueOf(nextUserId++);
            user.userName = "用户" + user.userId;
            user.userImg = "";
            user.sex = "";
            user.status = 0;
            // A binding code is the id of the user who invited this one.
            String code = params.getOrDefault("bindingCode", "");
            user.inviterId = users.containsKey(code) ? code : "";
            users.put(user.userId, user);
        } else {
            user = find(userId);
        }

        JsonObject appInfo = new JsonObject();
        appInfo.addProperty("customerQQ", "800012345");
        appInfo.addProperty("newGift", "1000");
        appInfo.addProperty("pubAccount", "试玩盒子");
        appInfo.addProperty("rateExchange", "10000");
        appInfo.addProperty("unit", "金币");
        appInfo.addProperty("withdrawTypeOption", "1,2");

        User inviter = user.inviterId == null ? null : users.get(user.inviterId);
        JsonObject binding = new JsonObject();
        binding.addProperty("bindingCode", inviter == null ? "" : inviter.userId);
        binding.addProperty("userId", inviter == null ? "" : inviter.userId);
        binding.addProperty("userName", inviter == null ? "" : inviter.userName);
        binding.addProperty("img", inviter == null ? "" : inviter.userImg);

        JsonObject wallet = new JsonObject();
        String coin = String.valueOf(user.coin);
        wallet.addProperty("availableCoin", coin);
        wallet.addProperty("availableMoney", String.format("%.2f", user.coin / 10000.0));
        wallet.addProperty("todayCoin", "0");
        wallet.addProperty("todayMoney", "0.00");
        wallet.addProperty("totalCoin", coin);
        wallet.addProperty("withdrawnCoin", "0");

        JsonObject result = new JsonObject();
        result.add("user", userJson(user));
        result.add("appInfo", appInfo);
        result.add("bindingUser", binding);
        result.add("userWallet", wallet);
        result.addProperty("activitySwitch", "0");
        result.addProperty("redPaperSwitch", "0");
        return result;
    }

    /** updateUserInfo: changes the given userName and/or sex and answers the changed fields. */
    synchronized JsonObject update(Map<String, String> params) throws ApiError {
        String name = params.getOrDefault("userName", "").trim();
        String sex = params.getOrDefault("sex", "");
        if (name.isEmpty() && sex.isEmpty()) {
            throw new ApiError(400, "没有要修改的内容");
        }
        if (!sex.isEmpty() && !sex.equals("1") && !sex.equals("2")) {
            throw new ApiError(400, "性别无效");
        }
        if (name.length() > 20) {
            throw new ApiError(400, "昵称过长");
        }
        User user = active(params);
        JsonObject changed = new JsonObject();
        if (!name.isEmpty()) {
            user.userName = name;
            changed.addProperty("userName", name);
        }
        if (!sex.isEmpty()) {
            user.sex = sex;
            changed.addProperty("sex", sex);
        }
        return changed;
    }

    /** The avatar upload: stores the file in dir and sets the user's img to its url. */
    synchronized JsonObject storeAvatar(Map<String, String> params, byte[] file, String fileName,
                                        Path dir, String baseUrl) throws ApiError, IOException {
        User user = active(params);
        String ext = fileName != null && fileName.matches(".*\\.[A-Za-z0-9]{1,5}")
                ? fileName.substring(fileName.lastIndexOf('.')).toLowerCase() : ".jpg";
        String stored = "avatar-" + user.userId + "-" + (++uploads) + ext;
        Files.write(dir.resolve(stored), file);
        user.userImg = baseUrl + "/files/" + stored;
        JsonObject result = new JsonObject();
        result.addProperty("img", user.userImg);
        return result;
    }

    private User find(String userId) throws ApiError {
        User user = users.get(userId);
        if (user == null) {
            throw new ApiError(404, "用户不存在");
        }
        return user;
    }

    /** The user named by params, who must not be frozen. */
    private User active(Map<String, String> params) throws ApiError {
        User user = find(params.getOrDefault("userId", ""));
        if (user.status == 1) {
            throw new ApiError(403, "账号已冻结");
        }
        return user;
    }

    private static JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.userId);
        o.addProperty("userName", u.userName);
        o.addProperty("userImg", u.userImg == null ? "" : u.userImg);
        o.addProperty("sex", u.sex == null ? "" : u.sex);
        o.addProperty("status", u.status);
        return o;
    }
}
