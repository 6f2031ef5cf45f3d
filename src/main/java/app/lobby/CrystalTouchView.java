/*
 * A non-interactive overlay view, built on a host ViewGroup, that draws short-lived crystal
 * particles over it. onDraw ages each particle by uptime, drops expired ones, and draws the rest
 * as two sprite bitmaps with fade, rise and pulse; slow particles also get a clipped shimmer sweep
 * and small star sparkles. The view re-posts a frame only while particles remain, and reset or
 * detachment empties the list. hitTest walks a view tree from the topmost child down, mapping the
 * point into each child's coordinates, and asks the deepest hit Callback whether it accepts the
 * touch. The paints, shader matrix and gradient are shared by every particle, so alpha and shader
 * changes are undone after each use.
 */
package app.lobby;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class CrystalTouchView extends View {

	public static final List encodedData = CollectionUtilsKt.listOf(new String[]{"ABtv9UL+1M5BAlSj+EKPwrdB+j4CQ3WTxEECJaYEQzm0yUFgxQVDPzXeQQJvkgZD003sQd/PBkNGNgVCAlANB0OcRBRCRjYHQxkETEICRjYHQz+1U0JziAdD7vxUQgJe2gdDnERWQnt0CUPu/FRCAtcjDUOLbFJCJSYVQ90kUUICtCgdQyncT0KuRx5D3SRRQgIAICJDeelWQpPYIkO+H2JCAieRI0MEVm1CENggQxKDeUICvBQfQ5qZgEIvPR1D9D2BQgKiZRtDy+GBQlpkF0PXo35CAi/9FEN1E3xCaPEPQ+kmekICouUKQ2Q7eEJxnQlD6SZ6QgJtpwhDdRN8Qm2nCEOamX9CAm2nCEPfj4FCZsYJQyWGgkICmA4LQ9PNg0JWLg5DkxiNQgIUThFDVGOWQhROEUMz85hCAhROEUNtJ5xC1yMNQxDYo0IBYtAIQ7SIq0IBYtAIQ90ktUICiywIQ4nB30KLLAhDXrroQgKLLAhDsLLxQpr5CENUY/lCApMYCkP2qAFDe3QJQ146CEMCVAMIQzk0FUNkuwZDKXwWQwJMFwZDN0kXQ0wXBkNokRhDAkwXBkNY2RlDyRYEQ5ENHUMCBBYCQ8tBIEMEFgJD2Q4hQwIEFgJD59shQ+WQ/kIIbCRDAj/1+EIp/CZDdRP2Qkx3J0MCCpfxQlpEKEMCq+9C9N0nQwJ3vu1CTHcnQ90k7EJEiyVDAmbm6UIZJCND38/jQtkOIUMC27ndQtv5HkPbud1CG+8dQwLbud1CnOQcQ1yP2UKY7htDAtlOz0JisBlD2U7PQkz3FkMC2U7PQkgBFkPsEdFCUtgVQwL+1NJCG68VQ43X2kIbrxVDAmq85UIbrxVDj0LpQpykFEMCtMjsQh2aE0PZTvBC328PQwISg/NCg8ALQ06i9ELHiwZDAgbB9UIKVwFDWHn0QqDa7UIB/tTzQlxP2kIB2U7wQkih2kICyXbsQo2X20JzqOdCnIThQgId2uJCLXLnQtu53UJ5aexCApqZ2ELFYPFCmpnYQuH68kICmpnYQifx80LpJtNCc+j4QgK8tM1Cvt/9QtNNy0JtJ/9CAmbmyELPNwBDZubIQt0EAUMCZubIQuzRAUPyksRCmC4DQwIAQMBCRIsEQ6KFuUJkGwdDAtV4skJx/QlDc6ilQik8DkMCjdeYQuF6EkPpJpFCF7kUQwI1noVCZJsXQ/p+hEJM9xZDAkJgg0IzUxZD7vyMQgrXEUMCDq2UQtt5DkMOrZRCJUYNQwIOrZRCsBIMQ9lOjUKFqwlDAmbmhkJaRAdDaNGEQqrxBEMC57uCQvqeAkPHS3lCx8v/QgKoRmlCN8n3QrrJZEIt8vdCAtNNYEIjG/hCL11OQvyJAEMCnu83QjPTBUOaGRtCrBwLQwH0/fBBz7cQQwIlBuhBFK4RQyUG6EEG4RBDAo2X6kHRog5DaJEPQmQbB0MCiUEXQi/dBEOJQRdCDGIEQwKJQRdCK+cDQ6hGJ0KiRfxCAsdLN0LuvPBCx0s3QrKd70ICx0s3Qnd+7kJU4zBCqMbvQgLheipCAmvwQiEwIUJtp+5CAmDlF0Ja5OxC/lQVQiGw6UICPzUQQsP14kKynRZC7rzPQgIOLRlCXrrHQkhhHELjZb9CAtNNHkIXWbhCDIIhQtW4okICRrYkQpMYjUJGtiRCPUqIQgJvEiRCtjOCQo/CK0JiEFNCAvJSLkIILEhCAisyQggsSEICEgM2QggsSEKaGTxCP7VTQgIhMEJCcT1fQpZDQEKk8G5CAhBYPkLXo35CObQ9QpEtj0ICXA89QroJn0Ls0TpCuomvQgJ1kzhCugnAQnWTOEL0PcNCAnWTOEJeusdCrsc7QiMb10IC5/s+Qud75kKWQ0BCVs7mQgKWQ0BCVs7mQkqMQUL8KeZCAvjTQkIlhuVCphtEQv4U5EICWmRFQtej4kIIrEZCz7fgQgL+VFdCYtDNQphuZUIjG5VCAka2ZkLNTJBCj8JtQtkOjkICK4dzQrx0jEKixXVCvHSMQgISA3hCvHSMQoVrfkKwso5CAjWehULBipJCUjiHQlRjlkICb9KIQmQ7mkJv0ohC/CmkQgJaJIlCpPCxQkJgg0JS+MlCAiXGgUIn8dJCJcaBQiUG1UICJcaBQiMb10L0fYBCF1nZQgKFa35CZDvcQiexd0LpZuRCAsn2cEJvkuxCoJpxQlrk7EICfT9yQlrk7EJe+oRCvHTvQgKBFZtCuJ7zQkpMpkK+3/1CAotsq0IKVwFD0WKsQgpXAUMCk1itQgpXAUP+1LFCvt/9QgJoUbZCaBH5QmR7ukLNTPNCAf7U0kLVONRCAqpx3EJzaMdCqnHcQjdJxkICqnHcQvwpxUKoht5COTTEQgKmm+BC9D3DQqab4ELhesFCAqab4ELPt79CHdriQsfLvUICVg7mQnnpukKgGu1C7NGwQgLpJvRCXrqmQv7U80ItcqVCAicx80IQ2KNCMQjzQi/dkkICO9/yQsvhgUIKl/FChet/QgLu/O9Cx8t6QqCa3ELBCoJCAlI4yUIhsIZCppu/QmLQi0ICbWe8Qn9qjUI3CbVCqMaMQgGTWK1CTiKMQgGTWK1CugmfQgKoBq1Csh3fQn+qrULjZeBCArDyrkLsUeJCiYGtQgQW6EIC5RCsQqDa7UJaJKpC7rzwQgEh8KZCEkP0QgExiKBCAmvwQgJoUZVCe1TqQmhRlUItcudCAmhRlUL8KeZC1XiRQhSu4UIB7vyMQpaD3UIB2U6NQnd+zUICsPKNQm0nvUKRbY5CIxu2QgL26I5C2Q6vQs2Mj0IlhoJCAScxkELh+itCAV76hELh+itCAn0/ckLh+itCvPRoQrTIMEIC/KlfQoeWNUI7X1ZCJzE3QgJ7FE1Cwco4QgisRkJcjz5CAiEwQkIhsENCN4k5QiGwQ0ICVOMwQiGwQ0K4HitCXI8+QgFGtiRCdRM6QgE9Ci1CTmIyQgKuxztCb5IlQvYoS0JYuSFCAnlpVUL8KR9C5/tfQuVQG0ICVo5qQtV4F0JWDoNCUI0VQgKcRI5CnEQUQmhRlUISgxZCArJdnEKJwRhCXvqlQqpxIEICk1itQh3aJkK6ya5CuJ4sQgLhOrBCTmIyQvbor0JqvEpCAvbor0KR7WZCxaCuQmbmb0ICk1itQrDydkLZTq5CEoN5QgKcRK9CdRN8QukmskI733hCAn3/tUJUY3RCDi3GQkJgbEICI1vWQjVeZEIU7uBC081hQgGw8vBCDq1cQgGw8vBCKdxPQgIfRfFCbWdCQuE68kKebxhCAicx80KR7dxBG2/1Qv7UzkEE",
			"AKKFiELfT2RCAlQjjEIUrmFCsp2NQnNoXUICkxiPQtEiWUI9CpNC0SJZQgIAAJZC0SJZQhTumkJIYV9CAqzcn0K+n2VCrNyfQm+SaUICrNyfQiPbbEKB1aFC7nxvQgLJdqRCmG5zQk4ipEK2831CAlbOo0JqPIRCnISgQrLdhkICXI+dQukmikKmG5pC27mQQgLwp5ZCUE2XQuNlkUIfhZ9CAkx3jEKDwKZCukmNQuE6qEICKRyOQsO1qUJiUJdCClesQgIxiJ9C16OuQvCnokKJQbJCAivHpUI737VClsOmQqjGvEICjRenQgRWxEJWzqNCrkfIQgKchKBC2znMQnsUnEJtZ8tCAlqkl0L+lMpCTmKSQkRLx0IC4XqLQi9dwkIE1olCDALEQgInMYhC6abFQrw0h0Ji0NFCAs2MhkIrR+BCvDSHQsm28EICJzGIQp6PAUNOYoZC328KQwL4k4RC308TQzWegUJYmRZDAky3eEIZhBxDiUFqQrYzG0MCwcpbQtW4GUMhMFdCClcRQwJMN1VCuD4MQ0SLVUKkMApDAjvfVULRIghD23laQjOTAEMCWmRgQnlp7kJaZGBCJYbmQgJaZGBCTqLeQiUGY0K+X9lCAummZULFINNCJQZjQtGi0kICWmRgQlok0kIGgVhCXA/YQgLNTE9C2/ndQnNoR0II7OFCAh+FP0Ky3eVCEFg0QonB7UICvHQsQoMA9ELFIBRCH4X+QgKmm/dBH4UEQ0jh40GJgQVDAmq81kG+/wVDsHLTQUxXBUMC9ijQQRuvBEN/atVB0w0CQwIUrtpBUjj8QjcJA0LRYvBCAtV4E0IULudCe5QjQnmp3EICIbAzQlok0kIhsDNC8CfRQgIhsDNChSvQQn/qOkL26MpCAuMlQkLppsVCrsdEQiPbwkICc2hHQt8PwEI9CkpCEsO9QgIxiFZCXjq0QpOYaUJiUKJCAvypfELjZZBCsPJ/QlzPikICRvaAQgyCiELTTYBCEFiIQgLBSn9CFC6IQlwPeEKH1ohCAj2KbULpJopC2U5mQjHIjEICdRNfQnlpj0Kq8VBCKweTQgLZzkJC3aSWQjtfMkLX45xCAmKQJEJmJqJC2/keQlL4okICVGMZQsHKo0LfzxJCeSmhQgKmmwlCOTSeQhdZBEJQTZdCAjcJA0L4U5VCF1kEQvhTlUIC8lIGQvhTlULyUgZCJzGTQgLyUgZCVg6RQgrXEEIObY5CAXWTO0Lw54NCAtt5WkInsXhC3SRyQu58b0IEAEgBBkNKjDtCAlZOCEOgmjdCy+EIQ5juN0IC/nQJQ5ZDOELTbQtDBNY+QgLhug1DaBFGQr5fD0NoEUZCAjepEkNoEUZCTqIUQ7z0TUICI5sWQxfZVUIfxRZD6aZjQgIfxRZDqMZyQrqJFUP8qXpCAhROFEOoRoFCnAQRQ9U4hUICrDwNQ4fWiEKe7wpDgRWPQgGTeAhDAACVQgEz8wlDFO6ZQgLpZg1DK8ekQtsZC0MlBqtCAi8dCkN1U61CXA8IQ22nrUICSAEGQ+f7rUJkO/xCClesQgLjZfBCmK6rQgBA40Jtp61CAZoZ1kJS+K5CASdx1UKm27ZCASdx1UJ1E79CAYus3EIbb71CAviT40ItcrxCZib2QjUevEICrFwEQz3Ku0KPoghDoBq9QgLDNQ9DhWu+QtkOGkMMAsRCAjWeIUNES8dC7BElQ2LQ0UICHbolQ6px1EIduiVDg0DWQgIduiVDXA/YQuwRJUPsUd1CAoEVJEPVOORCEkMjQ7pJ90ICb/IhQ9fDCkP8SSFDuD4MQwLPdyBDXI8NQ7ppHkM5FBJDAudbHENYmRZDZHsZQ55PGUMCI5sWQ+MFHEPpRhZDjRcdQwKw8hVD9igeQxkkFEOeTx9DAne+DEO66SND10MLQ8k2JkMCWiQIQ3MoKkOFKwZDWmQlQwLdBAVDUO0iQ2amAUMITCBDAlyP/ELBqh1DZDv8QuyxG0MCZDv8Qt1kGUO2c/hCbacYQwIIrPRC/OkXQ6ox50I1PhhDAhKD0EI1PhhDqnHJQm+SGEMCQmDCQmbmGEPfD8FCEuMZQwJ1E8BCtjMbQy1yvUK2MxtDAmAlu0K2MxtDL123Qtt5GUMCgZWzQgDAF0OBlbNCWJkWQwKBlbNC8nIVQ7BysUIdehNDAlxPr0IGgRFD+v6tQrCSDEMCUA2qQrw0/UKeb6ZCx8vqQgLjJaNCpLDaQrz0pELL4dhCApbDpkLyEtdClsOmQh0a1UIClsOmQsUg00JcT69CRjbNQgIZhLhCTPfGQrAyz0Lnu79CAoUr0ULwZ79CGUTKQn+quEICL13DQpHtsULnu8BCx4upQgKgGr5CeSmhQlSju0LX45xCAggsuUKynZhCZua0Qjl0jEIC16OvQvypekJKTLBCyyFxQgI59LBCmplnQqbbt0I1XmBCAgJrv0LRIllCxwvOQpqZT0ICi6zcQmgRRkKw8uBCaBFGQgLVOOVCaBFGQu786UKmG0NCAgbB7kLpJkBC+j77QvLSP0ICd94DQ/R9P0JIAQZDSow7QgQA9ugAQ2+SaUIC9ugAQ6TwZkIX2f9Cvp9lQgJC4P1C309kQtX49kLP92RCAr4f7ELP92RCN4nmQpqZZ0ICsPLgQl46akKcBNxCTuJqQgJokcxC7nxvQkghyEJSuHZCAiexw0K2831C0aLHQrLdhkICppvJQlzPikLuPMxCVg6RQgI13s5CUE2XQjEIz0JEy5dCArAyz0K6SZhCxSDUQmr8lUIC2Q7ZQp6vk0IULuhCuF6SQgKNV/RCVg6RQkih90JxvY9CAgLr+kIObY5CXI/8QuF6ikICQuD9QjeJhkIX2f9Cvp99QgL26ABDCCxuQvboAENvkmlCBADDNQ9D+NPQQgJ7lAxDPYrNQryUBkPPt8xCAryUAENg5ctCkxj6QnUTy0ICKwfzQgZBykK8NPJCcT3LQgJOYvFC2znMQprZ80LsUdFCAuVQ9kJ/atZC5VD2Qs+32EIC5VD2Qnmp3EK6SfhC2/ndQgKPQvpCwUrfQhfZ/0LBSt9CAjm0A0PBSt9C3QQFQ2o840ICvn8GQxQu50K+fwZDpHDsQgK+fwZDM7PxQt/vBEMIrPNCAkJgA0PdpPVC+r4AQ92k9UICXI/8Qt2k9UL6PvtCJUb4QgKY7vlCbef6Qqrx+EIMYgJDArpJ+EJeegdDavz1QjdJCUMCjVf0QtfDCkP8KfVCDEILQwJq/PVCg8ALQ23n+0KDwAtDAmS7AUODwAtDzcwCQ+f7DEMCd94DQ403DkMSgwVDUvgTQwKFKwZDXG8WQy8dCkMKVxFDAlCNDkN/6gtDLx0QQ7wUBkMCzawRQ/o+AEPJ1hFDbSfpQgECKxJDN8nTQgQAnATcQjm02UICnATcQscL2UKcBNxC8hLXQgKcBNxCqIbOQky32UI5tM1CAn9q10LL4cxCtvPIQvAn0UIC9P3FQmLQ0UKRrcRCWiTSQgI1Hr1CqnHUQqbbt0K+X9lCAR9FskLb+d1CAYlBs0LXI+pCAoGVs0JQTfZCWmS1QtMN/EICMzO3Qm3nAEN/qrlCuD4GQwLLIbxCRpYLQ+e7wEKNNw5DAfypxULV2BBDAYvsykJq3A9DAhsv0ELDtQ5DN8nUQli5DUMBVGPZQuUQDUMBVGPZQoWrBUMCVGPZQomB/0JvEthCsLL9QgIMwtZC1+P7QhKD0EKRLf9CAmiRzEIvvQBDZqbGQjOTAEMC57vAQjdpAEMlxr1CtIj9QgLl0LpC+j76QsshvEJMd/ZCAi1yvUKer/JCJ7HDQuwR70ICIfDJQjl060LFINRC+n7oQgGcBNxCqjHmQgQAI9tuQhSu1kECXA94QuF6zUEnsXpC4XrNQQLb+X1C4XrNQX8qikLNzOVBAo1XlULFIP5BP/WYQtejBUIC6eacQkY2DEJcj51CAIAPQgLPN55CuskSQs83nkK4nh5CAs83nkK+H0JCaBGRQvhTS0ICMciNQrz0TUJUI4xC3aRMQgJ3fopC+FNLQlI4hkJoEUZCAsFKf0Iv3TxC/lR8QiGwMUICQmB5QhKDJkJ3vnZCc+ghQgKyHXRC2U4dQhDYb0KqcRNCAmiRa0KBlQlC6aZlQh1aAkICarxfQpHt9EE/tWFCYhDrQQIUrmNCMzPhQSPbbkIUrtZBBAAC6/pCw/XCQQJkO/xCGQS/QQQ2A0P4U8BBAv50CUPD9cJBCOwLQ0a21EECVGMOQ8l25kEf5Q1DtvMGQgLhug1DZLsWQtdDC0PsURxCAs3MCENz6CFC4doEQ/T9G0ICz7cCQzm0GEI/9fdC7FEcQgJke+pCnu8fQiOb4UId2iVCAX9q10KBFS1CAYUr0UISgyZCAtdjwUJkuxZC12PBQpxECEIC12PBQi2yAUKWg8RC9ij8QQLRosdCke30QRKD0EJSuOtBAh2a+UI3iclBAuv6QsP1wkEE"});
	/**
	 * Shared by every particle: onDraw sets its alpha per particle and puts it back to 255 when
	 * the pass ends.
	 */
	public final Paint bitmapPaint;
	/**
	 * Holds Particle objects; onDraw removes a particle once its progress reaches 1.
	 */
	public final ArrayList particles;
	/**
	 * Used both for the shimmer fill and for sparkles; each use sets its own shader, colour and
	 * alpha first.
	 */
	public final Paint glowPaint;
	public final ViewGroup host;
	public List targets;
	public int count;
	/**
	 * Reused every frame to slide the shimmer gradient across the sprite, so no matrix is
	 * allocated while drawing.
	 */
	public final Matrix shaderMatrix;
	/**
	 * Unit four-pointed star whose tips sit at distance 1 from the origin, so the scale
	 * drawSparkle applies is its radius in pixels.
	 */
	public final Path diamondPath;
	public float touchX;
	public float touchY;
	public final LinearGradient shimmer;
	public static volatile ArrayList sharedItems;
	public final int[] location;
	public boolean active;
	/**
	 * The platform's scaled distance a pointer may travel before the movement counts as a drag.
	 */
	public final int touchSlop;
	
	public CrystalTouchView(ViewGroup viewGroup) {
		super(viewGroup.getContext());
		this.host = viewGroup;
		particles = new ArrayList(10);
		targets = EmptyListHolder.EMPTY;
		// Flag 3 is anti-aliasing plus bitmap filtering, so scaled sprites stay smooth.
		bitmapPaint = new Paint(3);
		glowPaint = new Paint(1);
		shaderMatrix = new Matrix();
		location = new int[2];
		Path path = new Path();
		// Each quadTo bends toward a control point near the centre (0.12), which gives the star
		// concave sides between its four tips.
		path.moveTo(0.0F, -1.0F);
		path.quadTo(0.12F, -0.12F, 1.0F, 0.0F);
		path.quadTo(0.12F, 0.12F, 0.0F, 1.0F);
		path.quadTo(-0.12F, 0.12F, -1.0F, 0.0F);
		path.quadTo(-0.12F, -0.12F, 0.0F, -1.0F);
		path.close();
		diamondPath = path;
		// The colour stops at both ends are 0, which is fully transparent, and CLAMP extends those
		// end colours, so only the band between about 0.35 and 0.61 of the 70-by-36 diagonal
		// shows.
		shimmer = new LinearGradient(0.0F, 0.0F, 70.0F, 36.0F, new int[]{0, 636026879, -218759169, 1624633087, 0}, new float[]{0.0F, 0.35F, 0.49F, 0.61F, 1.0F}, Shader.TileMode.CLAMP);
		// Neither clickable nor focusable, and flag 2 hides it from accessibility, so the overlay
		// takes no input or focus of its own.
		setClickable(false);
		setFocusable(false);
		setImportantForAccessibility(2);
		// Needed so that onDraw runs for this view.
		setWillNotDraw(false);
		(new Thread(new TaskDispatcher(17, this), "crystal-touch-art")).start();
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	// Finds the topmost visible child under the point and lets it decide whether it accepts the touch.
	public final boolean hitTest(View view, float x, float y) {
		// 0 is VISIBLE; hidden views and views that are all but transparent cannot be hit.
		if(view.getVisibility() != 0) {
			return false;
		} else if(view.getAlpha() <= 0.01F) {
			return false;
		} else {
			if(view instanceof ViewGroup) {
				ViewGroup viewGroup = (ViewGroup) view;
				// Children are walked from last to first, which is top to bottom in drawing order.
				// The first child that contains the point ends the search, even when the recursive
				// call returns false.
				for(int count = viewGroup.getChildCount() - 1; count >= 0; --count) {
					View view2 = viewGroup.getChildAt(count);
					// Skips this view and any OverlayView, so an overlay never catches the touch
					// meant for the content under it.
					if(view2 != this && !(view2 instanceof OverlayView) && view2.getVisibility() == 0 && !(view2.getAlpha() <= 0.01F)) {
						// Moves the point into the child's coordinates by adding the parent's
						// scroll and subtracting the child's offset. For example, scrollY 100, y
						// 50 and child top 120 give 30.
						float[] matrix = new float[]{(float) viewGroup.getScrollX() + x - (float) view2.getLeft(), (float) viewGroup.getScrollY() + y - (float) view2.getTop()};
						if(!view2.getMatrix().isIdentity()) {
							Matrix matrix2 = new Matrix();
							// A child whose transform cannot be inverted is skipped, because the
							// point cannot be mapped into it.
							if(!view2.getMatrix().invert(matrix2)) {
								continue;
							}

							matrix2.mapPoints(matrix);
						}

						if(matrix[0] >= 0.0F && matrix[1] >= 0.0F && matrix[0] < (float) view2.getWidth() && matrix[1] < (float) view2.getHeight()) {
							return hitTest(view2, matrix[0], matrix[1]);
						}
					}
				}
			}

			// Reached when no child holds the point, so the deepest view containing it decides,
			// and only if it implements Callback.
			return view instanceof Callback ? ((Callback) view).hitTest(x, y) : false;
		}
	}

	@Override
	public final void onDetachedFromWindow() {
		// Clears the particles and the active flag so nothing is left over if the view is attached
		// again.
		reset();
		super.onDetachedFromWindow();
	}

	@Override
	public final void onDraw(Canvas canvas) {
		GameUtils.checkParameterNotNull(canvas, "canvas");
		long currentTime = SystemClock.uptimeMillis();
		int i = 0;

		Object item;
		Particle particle;
		float elapsed;
		boolean fast;
		float progress;
		// Removing a particle while iterating uses i-- so that the next element, now at the same
		// index, is not skipped.
		for(; i < particles.size(); ++i) {
			item = particles.get(i);
			GameUtils.checkNotNullExpression(item, "get(...)");
			particle = (Particle) item;
			elapsed = currentTime - particle.startTime;
			fast = particle.fast;
			// Fast particles last 180 ms and slow ones 600 ms. For example, a slow particle 300 ms
			// old has progress 0.5.
			progress = elapsed / (fast ? 180L : 600L);

			if(progress >= 1.0F) {
				particles.remove(i--);
			} else {
				// Ease-in over the first 14% of progress. At progress 0.07 the ratio is 0.5,
				// giving 1 - 0.5³ = 0.875; from 0.14 on it stays 1.
				float fadeIn = 1.0F - CommonUtils2.clampFloat(progress / 0.14F, 0.0F, 1.0F);
				fadeIn = 1.0F - fadeIn * fadeIn * fadeIn;
				float alpha;
				if(fast) {
					alpha = 1.0F - progress;
				} else {
					// Slow particles stay fully opaque until progress 0.55, then fade as a cube.
					// At 0.775 the ratio is 0.5, so alpha is 0.125 before the ease-in factor.
					alpha = 1.0F - CommonUtils2.clampFloat((progress - 0.55F) / 0.45F, 0.0F, 1.0F);
					alpha = (1.0F - (1.0F - alpha * alpha * alpha)) * fadeIn;
				}

				float size = particle.size;
				float rise;
				if(fast) {
					rise = 0.0F;
				} else {
					// Slow particles drift up by half their size over their life. For example,
					// size 120 at progress 0.5 rises 30 px.
					rise = 0.5F * size * progress;
				}

				float scale;
				if(fast) {
					scale = 1.0F;
				} else {
					// A gentle pulse of up to 3.5%, peaking at mid-life.
					scale = (float) Math.sin(progress * 3.141592653589793) * 0.035F + 1.0F;
				}

				// Sprites are 192 px squares, so dividing by 144 draws them about 1.33 times the
				// particle size, centred on the particle by the -96 shift.
				scale = size / 144.0F * scale;
				canvas.save();
				float centerY = particle.y - rise;
				float centerX = particle.x;
				canvas.translate(centerX, centerY);
				canvas.scale(scale, scale);
				canvas.translate(-96.0F, -96.0F);
				bitmapPaint.setAlpha((int) (255 * alpha));
				Sprite sprite = particle.sprite;
				canvas.drawBitmap(sprite.glowBitmap, 0.0F, 0.0F, bitmapPaint);
				canvas.drawBitmap(sprite.glassBitmap, 0.0F, 0.0F, bitmapPaint);
				if(!fast) {
					canvas.save();
					canvas.clipPath(sprite.path);
					Matrix matrix = shaderMatrix;
					// Slides the gradient band from about -129 at progress 0 to about 412 at
					// progress 1, sweeping fully across the 192-px sprite, which is clipped to the
					// sprite's path.
					matrix.setTranslate((1.15F * progress + 0.13F) * 470.0F + -190.0F, 0.0F);
					shimmer.setLocalMatrix(matrix);
					glowPaint.setShader(shimmer);
					glowPaint.setAlpha((int) (215 * alpha));
					canvas.drawRect(0.0F, 0.0F, 192.0F, 192.0F, glowPaint);
					// Clears the shader so drawSparkle starts from a plain colour.
					glowPaint.setShader(null);
					canvas.restore();
				}

				canvas.restore();
				if(!fast) {
					float offset = size * 0.27F;
					// Two fixed sparkles sit to the upper left and right of the crystal, sized by
					// screen density and fading with the particle.
					drawSparkle(canvas, centerX - offset, centerY - offset, getResources().getDisplayMetrics().density * 3.0F, alpha, 0.25F);
					drawSparkle(canvas, size * 0.37F + centerX, size * 0.03F + centerY, getResources().getDisplayMetrics().density * 2.4F, alpha, 0.25F);
					if(progress > 0.43F) {
						// A burst phase maps progress 0.43 to 1 onto 0 to 1.
						float burst = (progress - 0.43F) / 0.57F;

						for(int w = 0; w < 6; ++w) {
							// Steps of 2.39996 rad (about 137.5°) keep the six sparkles from
							// lining up, and the particle's phase turns the whole pattern.
							float angle = (float) w * 2.39996F + particle.phase;
							// The radius grows from 0.27 to 0.99 of the particle size as the burst
							// runs its course.
							float radius = (burst * burst * 0.72F + 0.27F) * size;
							float sparkleX = (float) Math.cos((double) angle) * radius + centerX;
							float sparkleY = (float) Math.sin((double) angle) * radius + centerY - burst * size * 0.3F;
							// Sizes alternate between 0.7 and 1.1 times density. Alpha (1 -
							// b)·sin(πb)·0.7 is zero at both ends of the burst; for example, it is
							// 0.35 at b = 0.5.
							drawSparkle(canvas, sparkleX, sparkleY, ((float) (w % 2) * 0.4F + 0.7F) * getResources().getDisplayMetrics().density, (1.0F - burst) * (float) Math.sin(burst * 3.141592653589793) * 0.7F, angle);
						}
					}
				}
			}
		}

		bitmapPaint.setAlpha(255);
		// Frames are requested only while particles remain, so the animation stops by itself once
		// the last one expires.
		if(!particles.isEmpty()) {
			postInvalidateOnAnimation();
		}

	}

	public final void reset() {
		active = false;
		if(!particles.isEmpty()) {
			particles.clear();
			// Redraws only if something was on screen, to erase the particles that were drawn
			// last.
			invalidate();
		}

	}

	// Draws a four-pointed star with a faint, enlarged halo behind it.
	public final void drawSparkle(Canvas canvas, float x, float y, float scale, float alpha, float rotation) {
		// Near-zero alpha skips both draw passes.
		if(alpha <= 0.01F) {
			return;
		}
		canvas.save();
		canvas.translate(x, y);
		// The rotation comes in radians and is converted to degrees.
		canvas.rotate(rotation * 57.2958F);
		canvas.scale(scale, scale);
		glowPaint.setShader(null);
		glowPaint.setColor(-2957313);
		// The halo is the same star at 1.9 times the size and about an eighth of the alpha, drawn
		// before the solid star so that it sits behind it.
		glowPaint.setAlpha((int) (32 * alpha));
		canvas.save();
		canvas.scale(1.9F, 1.9F);
		canvas.drawPath(diamondPath, glowPaint);
		canvas.restore();
		glowPaint.setColor(-659457);
		glowPaint.setAlpha((int) (alpha * 255));
		canvas.drawPath(diamondPath, glowPaint);
		canvas.restore();
	}
}
