/*
 * Models each state of the PIN screens as an immutable value that carries its own fixed heading,
 * prompt and optional error text.
 */
package com.zalratra.mobile.ui.parental

sealed interface PinFlow {
    val title: String
    val subtitle: String
    /**
     * Null means there is no error; every case defaults it to null.
     */
    val errorMessage: String?

    data class ChangeVerify(override val errorMessage: String? = null) : PinFlow {
        override val title = "PIN actual"
        override val subtitle = "Ingresá tu PIN actual para continuar"
    }

    data class ChangeEnterNew(override val errorMessage: String? = null) : PinFlow {
        override val title = "Nuevo PIN"
        override val subtitle = "Elegí un PIN de 4 dígitos"
    }

    /**
     * The only state that keeps an earlier entry, so the repeated PIN can be checked against it.
     */
    data class ChangeConfirm(
        val firstNewPin: String,
        override val errorMessage: String? = null,
    ) : PinFlow {
        override val title = "Confirmá tu nuevo PIN"
        override val subtitle = "Repetí el PIN para confirmar"
    }

    /**
     * Carries the stream id of the channel the PIN entry is for.
     */
    data class UnblockChannel(
        val streamId: Int,
        override val errorMessage: String? = null,
    ) : PinFlow {
        override val title = "Desbloquear canal"
        override val subtitle = "Ingresá tu PIN para quitar el bloqueo"
    }
}
