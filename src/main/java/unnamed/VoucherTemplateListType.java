package unnamed;

import com.calletro.loader.json.APVoucherTemplateLoader;
import com.calletro.model.APVoucherTemplate;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Gson type of the voucher_templates.json answer, a list of voucher templates. */
public class VoucherTemplateListType extends TypeToken<List<APVoucherTemplate>> {

	/**
	 * Gson reads the list's element type from this subclass's generic superclass, so an empty
	 * constructor is enough.
	 */
	public VoucherTemplateListType(APVoucherTemplateLoader loader) {
	}
}
