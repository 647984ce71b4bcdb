/*
 * Stand-in for firebase-iid's component registrar (firebase-iid is left out; see
 * FirebaseInstanceId). Listed in the manifest's ComponentDiscoveryService, it gives FirebaseApp
 * the stand-in FirebaseInstanceId, which firebase-messaging also uses as its token source, and the
 * installation id FirebaseMessaging requires: the same instance id. The installation auth tokens
 * of Google's Firebase Installations servers can't be had here, so asking for one fails.
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import com.google.firebase.iid.internal.FirebaseInstanceIdInternal;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.installations.InstallationTokenResult;
import com.google.firebase.installations.internal.FidListener;
import com.google.firebase.installations.internal.FidListenerHandle;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class Registrar implements ComponentRegistrar {

    @Override
    public List<Component<?>> getComponents() {
        return Arrays.<Component<?>>asList(
                Component.builder(FirebaseInstanceId.class, FirebaseInstanceIdInternal.class)
                        .add(Dependency.required(FirebaseApp.class))
                        .factory(new ComponentFactory<FirebaseInstanceId>() {
                            @Override
                            public FirebaseInstanceId create(ComponentContainer container) {
                                return new FirebaseInstanceId(container.get(FirebaseApp.class).getApplicationContext());
                            }
                        })
                        .build(),
                Component.builder(FirebaseInstallationsApi.class)
                        .add(Dependency.required(FirebaseInstanceId.class))
                        .factory(new ComponentFactory<FirebaseInstallationsApi>() {
                            @Override
                            public FirebaseInstallationsApi create(ComponentContainer container) {
                                return new Installations(container.get(FirebaseInstanceId.class));
                            }
                        })
                        .build());
    }

    private static final class Installations implements FirebaseInstallationsApi {
        private final FirebaseInstanceId instanceId;

        Installations(FirebaseInstanceId instanceId) {
            this.instanceId = instanceId;
        }

        @Override
        public Task<String> getId() {
            return Tasks.forResult(instanceId.getId());
        }

        @Override
        public Task<InstallationTokenResult> getToken(boolean forceRefresh) {
            return Tasks.forException(new IOException("Firebase Installations servers are not reachable"));
        }

        @Override
        public Task<Void> delete() {
            return Tasks.forResult(null);
        }

        /**
         * The installation id never changes here, so a listener is never called.
         */
        @Override
        public FidListenerHandle registerFidListener(FidListener listener) {
            return new FidListenerHandle() {
                @Override
                public void unregister() {
                }
            };
        }
    }
}
