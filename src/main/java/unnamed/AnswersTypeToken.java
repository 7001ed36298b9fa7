package unnamed;

import com.calletro.feed.model.AnswerEntry;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Gson type of a question entry's answer list, as stored in the feed database. */
public class AnswersTypeToken extends TypeToken<List<AnswerEntry>> {

	public AnswersTypeToken() {
	}
}
