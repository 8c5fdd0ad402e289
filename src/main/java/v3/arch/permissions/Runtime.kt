/*
 * Routes each permission session either into the sessions manager's queue, when its port reports a
 * pending applicator, or straight to a request through that port. Direct requests loop, map each
 * outcome to GRANTED, DENIED or ERROR, and pass granted and denied permissions to the session's
 * callbacks; beginCall hands chain creation to the same manager.
 */
package v3.arch.permissions

import arch.talent.permissions.PermissionClient

internal object Runtime : Calls {

    /**
     * Passed as the request code on every port request made here.
     */
    const val permissionRequestCode = 10010

    internal val defaultProfiles: DefaultProfiles = DefaultProfiles()

    internal val client = PermissionClient()

    internal val emptyArray = arrayOf<String>()

    internal val sessionsManager = SessionsManager()

    fun schedule(target: ClientTarget, session: Session) {
        val sessionPort = session.sessionPort
        if (sessionPort.isPendingApplicator().not()) {
            scheduleDirectly(target, session, sessionPort)
        } else {
            sessionsManager.enqueue(session)
        }
    }

    // Requests repeatedly while the outcome allows a retry and the chain has calls left.
    private fun scheduleDirectly(
        target: ClientTarget,
        session: Session,
        sessionPort: PermissionPort
    ) {
        val chain = session.chain
        val flag = chain.flag
        val permissions = chain.permissions
        do {
            val result = sessionPort.schedule(
                held = target.toHolderTarget(),
                permissions = permissions,
                flag = flag,
                requestCode = permissionRequestCode
            )
            // Each attempt is recorded on the chain, which the loop condition later checks through
            // isMaxCalls.
            chain.call()
            // Pending and Error both become ERROR.
            val state = when (result) {
                is Pending -> {
                    PermissionResult.ERROR
                }
                is Error -> {
                    PermissionResult.ERROR
                }
                is GrantedResult -> {
                    val isDenied = result.denied.isNotEmpty()
                    // With a partial grant, the granted callback gets isDenied true, the denied
                    // callback fires too, and the state is DENIED.
                    session.grantedCall?.invoke(0, result.granted, isDenied)
                    if (isDenied) {
                        session.deniedCall?.invoke(0, result.denied, emptyList())
                        PermissionResult.DENIED
                    } else {
                        PermissionResult.GRANTED
                    }
                }
                is DeniedResult -> {
                    session.deniedCall?.invoke(0, result.denied, emptyList())
                    PermissionResult.DENIED
                }
            }
        } while (state.isRetryState() && chain.isMaxCalls().not())
    }

    override fun beginCall(): Chain = sessionsManager.beginCall()
}
