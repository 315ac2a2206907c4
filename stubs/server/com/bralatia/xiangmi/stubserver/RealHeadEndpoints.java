package com.bralatia.xiangmi.stubserver;

import java.util.Map;

/**
 * The real-person (face) check: each start opens a certification under a new certify id; its result is
 * "not verified" unless a test marked the user's check as passed, as the face service would after a real check.
 * A verified result makes the user a real person.
 */
public final class RealHeadEndpoints {

    static final class Certification {
        final long userId;
        final boolean verified;

        Certification(long userId, boolean verified) {
            this.userId = userId;
            this.verified = verified;
        }
    }

    private RealHeadEndpoints() {
    }

    static void register(StubServer server) {
        StubData data = server.data;
        server.route("user/auth/face/init", call -> {
            if (!call.form.has("metaInfos") || call.form.get("metaInfos").getAsString().isBlank()) {
                throw new StubServer.BusinessError(4101, "设备信息缺失");
            }
            String certifyId = "cert-" + call.user.id + "-" + (data.certifications.size() + 1);
            data.certifications.put(certifyId, new Certification(call.user.id, data.facePasses.remove(call.user.id)));
            return Map.of("certifyId", certifyId);
        });
        server.route("user/auth/face/result", call -> {
            Certification c = data.certifications.get(call.form.get("certifyId").getAsString());
            boolean verified = c != null && c.userId == call.user.id && c.verified;
            if (verified) call.user.realPerson = true;
            return Map.of("result", verified);
        });
    }

    /** Test-only: the face check of the next certification that the user opens passes. */
    public static void passNextCheck(StubServer server, long userId) {
        synchronized (server.data) {
            server.data.facePasses.add(userId);
        }
    }
}
