/*
 * Sends general feedback and product reviews to the GraphQL backend through Apollo, and keeps
 * unsent review drafts in AppPrefs keyed by product article. Each send first converts the app's
 * own enum choice into the schema's input enum. It then runs the mutation inside BaseRepository's
 * loadData, attaching the current accessToken and getCityId(). The first name and last name
 * getters read straight from encrypted preferences.
 */
package ru.ixvaza.app.domain.repository

import app.extensions.orDefaultString
import app.feedback2.SendFeedbackMutation
import app.prefs.AppPrefs
import app.prefs.EncryptedPrefs
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.coroutines.await
import ru.ixvaza.app.data.model.feedback.FeedbackSend
import ru.ixvaza.app.data.model.feedback.FeedbackTopics
import ru.ixvaza.app.data.model.productV2.reviews.ProductReviewPeriod
import ru.ixvaza.app.data.model.productV2.reviews.ProductReviewSend
import ru.ixvaza.app.product.reviews.SendReviewMutation
import ru.ixvaza.app.type.ProductReviewPeriodEnum
import ru.ixvaza.app.type.SendFeedbackSubjectInput

class ProductFeedbackRepository(
	private val encryptedPreferences: EncryptedPrefs,
	private val preferences: AppPrefs,
	private val apolloClient: ApolloClient
) : BaseRepository(apolloClient, preferences, encryptedPreferences) {
	
	fun getUserName() = encryptedPreferences.userName
	
	fun getUserLastName() = encryptedPreferences.userLastName
	
	/**
	 * Returns the sendFeedback field of the mutation response data, read from whatever loadData
	 * yields.
	 */
	suspend fun sendFeedback(
		feedback: FeedbackSend
	) = loadData {
		// The when is used as a value with no else branch, so it covers every FeedbackTopics case.
		// A new topic will not compile until it is mapped here.
		val topic = when (feedback.subject) {
			FeedbackTopics.BONUS -> SendFeedbackSubjectInput.BONUS
			FeedbackTopics.CHECKOUT -> SendFeedbackSubjectInput.CHECKOUT
			FeedbackTopics.CUSTOM -> SendFeedbackSubjectInput.CUSTOM
			FeedbackTopics.DELIVERY_MSK -> SendFeedbackSubjectInput.DELIVERY_MSK
			FeedbackTopics.DELIVERY_RUS -> SendFeedbackSubjectInput.DELIVERY_RUS
			FeedbackTopics.PAYMENT -> SendFeedbackSubjectInput.PAYMENT
			FeedbackTopics.PRODUCT_SELECTION -> SendFeedbackSubjectInput.PRODUCT_SELECTION
			FeedbackTopics.REFUND -> SendFeedbackSubjectInput.REFUND
			FeedbackTopics.SITE_ERROR -> SendFeedbackSubjectInput.SITE_ERROR
		}
		
		apolloClient.mutate(
			SendFeedbackMutation(
				email = feedback.email,
				message = feedback.message,
				name = feedback.name,
				order = feedback.order,
				phone = feedback.phone,
				subject = topic,
				token = accessToken,
				cityId = getCityId()
			)
		).await()
	}.sendFeedback
	
	///////////////////////////////////////// PRODUCT ONLY /////////////////////////////////////////
	
	suspend fun sendProductFeedback(
		feedback: ProductReviewSend
	) = loadData {
		// Maps the coarse usage periods onto schema units: under a month becomes DAYS, a few
		// months becomes MONTHS, and over a year becomes YEARS.
		val period = when (feedback.period) {
			ProductReviewPeriod.LESS_THAN_MONTH -> ProductReviewPeriodEnum.DAYS
			ProductReviewPeriod.FEW_MONTHS -> ProductReviewPeriodEnum.MONTHS
			ProductReviewPeriod.MORE_THAN_YEAR -> ProductReviewPeriodEnum.YEARS
		}
		
		// The result is the addReview error message. The null-safe chain gives null when any step
		// is absent, and orDefaultString then decides the returned string.
		apolloClient.mutate(
			SendReviewMutation(
				article = feedback.article,
				comment = feedback.comment,
				advantage = feedback.advantage,
				defect = feedback.defect,
				recommend = feedback.recommend,
				period = period,
				token = accessToken,
				cityId = getCityId()
			)
		).await()
	}.product?.addReview?.error?.message.orDefaultString()
	
	/**
	 * Stores the review as a local draft through AppPrefs without sending it. getProductReview and
	 * clearProductFeedback read and remove it by article.
	 */
	fun saveProductReview(
		review: ProductReviewSend
	) {
		preferences.saveProductReview(review)
	}
	
	fun getProductReview(article: String) = preferences.getProductReview(article)
	
	fun clearProductFeedback(article: String) {
		preferences.clearProductFeedback(article)
	}
}
