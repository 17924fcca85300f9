package flows

import com.yandex.pay.base.core.usecases.cards.GetCardsUseCase
import kotlinx.coroutines.flow.Flow
import wi.CardItem

/** The user's cards as they change: null until they are loaded. */
internal fun GetCardsUseCase.cardsStateFlow(): Flow<List<CardItem>?> = invoke(Unit)
